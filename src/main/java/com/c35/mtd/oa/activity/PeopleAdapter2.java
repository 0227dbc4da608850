/*
 * Binds the entrust activity's items list of Consignee entries to rows with a name, a department
 * and a radio button. Which row is checked comes only from activity.selectedPosition, so every
 * bind recomputes it and at most one row appears checked. Each radio button's id is set to its row
 * position, which PeopleRadioClickListener2 reads back to set the selection, take the person's id
 * and enable the OK button.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.Consignee;

/**
 * The Class PeopleAdapter2.
 */
final class PeopleAdapter2 extends BaseAdapter
{
	
	/** The activity. */
	final EntrustActivity activity;
	private Context context;
	
	/**
	 * Instantiates a new people adapter2.
	 * 
	 * @param anActivity
	 *            the activity
	 * @param aContext
	 *            the context
	 */
	public PeopleAdapter2(EntrustActivity anActivity, Context aContext)
	{
		super();
		activity = anActivity;
		context = aContext;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount()
	{
		// Reads the activity's list directly, so the count follows whatever the list holds when it
		// is asked.
		return activity.items.size();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int i)
	{
		return activity.items.get(i);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int i)
	{
		return i;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int i, View view, ViewGroup viewGroup)
	{
		PeopleViewHolder2 peopleViewHolder2;
		if (view == null)
		{
			peopleViewHolder2 = new PeopleViewHolder2(this,(byte)0);
			view = LayoutInflater.from(context).inflate(
					R.layout.pick_people_item, null);
			peopleViewHolder2.layout = (LinearLayout) view
					.findViewById(R.id.pick_people);
			peopleViewHolder2.nameView = (TextView) view
					.findViewById(R.id.tv_people_name);
			peopleViewHolder2.departmentView = (TextView) view
					.findViewById(R.id.tv_department_position);
			peopleViewHolder2.radioButton = (RadioButton) view
					.findViewById(R.id.rb_pick_people);
			view.setTag(peopleViewHolder2);
		}
		else
		{
			peopleViewHolder2 = (PeopleViewHolder2) view.getTag();
		}
		// A recycled view whose tag holds no holder is returned without binding.
		if (peopleViewHolder2 != null && i <= activity.items.size())
		{
			peopleViewHolder2.nameView
					.setText(((Consignee) activity.items.get(i)).name);
			peopleViewHolder2.departmentView
					.setText(((Consignee) activity.items.get(i)).department);
			// The checked state is set both ways on every bind because a recycled row may still
			// show another person's check.
			if (activity.selectedPosition == i)
			{
				peopleViewHolder2.radioButton.setChecked(true);
			}
			else
			{
				peopleViewHolder2.radioButton.setChecked(false);
			}
			// The button id carries the row position for the click listener. It is rewritten on
			// each bind because recycled buttons move between positions.
			peopleViewHolder2.radioButton.setId(i);
			peopleViewHolder2.radioButton.setOnClickListener(new PeopleRadioClickListener2(this));
		}
		return view;
	}
}
