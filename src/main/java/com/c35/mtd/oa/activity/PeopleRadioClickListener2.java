package com.c35.mtd.oa.activity;

import android.view.View;
import android.widget.RadioButton;

import com.c35.mtd.oa.entity.Consignee;

/**
 * Selects the person whose radio button was checked.
 */
final class PeopleRadioClickListener2 implements View.OnClickListener
{
	
	/** The adapter. */
	final PeopleAdapter2 adapter;

	/**
	 * Instantiates a new people radio click listener2.
	 *
	 * @param peopleadapter2 the adapter
	 */
	PeopleRadioClickListener2(PeopleAdapter2 peopleadapter2)
	{
		adapter = peopleadapter2;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view)
	{
		if (view != null && (view instanceof RadioButton))
		{
			RadioButton radiobtn = (RadioButton) view;
			// The button id holds the row position, set by PeopleAdapter2.
			if (radiobtn.isChecked())
			{
                // 设置被选择的人员
				adapter.activity.selectedPosition = radiobtn.getId();
				// Redrawing unchecks the previously chosen row; then the chosen person's id is
				// stored and OK is enabled.
				adapter.activity.refreshAdapter();
				adapter.activity.selectedItemId = ((Consignee) adapter.activity.items
						.get(adapter.activity.selectedPosition)).id;
				adapter.activity.okButton.setEnabled(true);
			}
		}
	}

}
