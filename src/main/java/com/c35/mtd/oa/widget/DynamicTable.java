/*
 * Builds an editable table from a layout with separate head, row-number, content and button areas,
 * filled with InputItem container views. setOptions must run before setData, which reads addable,
 * deletable and confirmMode to decide on the operation header cell, the per-row delete cells and
 * which buttons appear. numberLayout and contentLayout are kept parallel: child i of one labels
 * child i of the other. When hasTotal is set, the last child of each is the total row, and
 * appendRow and removeRow leave it out of their counts. Scrolling the content view is mirrored to
 * the head and number scrollers through ScrollSyncListener.
 */
package com.c35.mtd.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.c35.mtd.oa.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicTable extends LinearLayout {
	public boolean addable;
	Context context = null;
	LayoutInflater inflater;
	public boolean confirmMode;
	
	public DynamicTable(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public DynamicTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the root's layout_ attributes from the XML are not applied; addView
		// then gives it default LinearLayout params.
		View view = inflater.inflate(R.layout.table, null);

		this.addView(view);
		
		headLayout = (TableLayout) view.findViewById(R.id.headLayout);
		numberLayout = (TableLayout) view.findViewById(R.id.numberLayout);
		contentLayout = (TableLayout) view.findViewById(R.id.contentLayout);
		operationLayout = (LinearLayout) view
				.findViewById(R.id.operationLayout);
		
		HorizontalScrollView headScrollView = (HorizontalScrollView) view
				.findViewById(R.id.headScrollView);
		ScrollView numberScrollView = (ScrollView) view
				.findViewById(R.id.numberScrollView);
		CustomScrollView contentScrollView = (CustomScrollView) view
				.findViewById(R.id.contentScrollView);
		
		// scrollTouchListener is a field initializer, which Java runs before the constructor body,
		// so it is already set when initView reads it here.
		headScrollView.setOnTouchListener(scrollTouchListener);
		numberScrollView.setOnTouchListener(scrollTouchListener);
		contentScrollView.setScrollListener(new ScrollSyncListener(this, headScrollView, numberScrollView));
		
		TextView menuText = (TextView)view.findViewById(R.id.menuText);
		menuText.setOnClickListener(new TableClickForwarder(this));
	}
	
	OnTouchListener scrollTouchListener = new ConsumeTouchListener(this);
	// Listener
	PanelCallback listener = null;
	View.OnClickListener menuClickListener;
	TableLayout headLayout;
	TableLayout numberLayout;
	TableLayout contentLayout;
	LinearLayout operationLayout;
	
	public final void setMenuClickListener(View.OnClickListener l){
		menuClickListener = l;
	}
	
	public final void setListener(PanelCallback l){
		listener = l;
	}
	
	/**
	 * index addresses the same row in both layouts. Remaining data rows are then renumbered from
	 * 1, and the total row keeps its label. Example: rows 1,2,3 plus total; removeRow(1) leaves 3
	 * number rows, childCount becomes 2, and the labels read 1,2.
	 */
	public final void removeRow(int index){
		numberLayout.removeViewAt(index);
		contentLayout.removeViewAt(index);
		int childCount = numberLayout.getChildCount();
		if(hasTotal){
			childCount --;
		}
		
		for(int i = 0;i < childCount;i++){
			TableRow tableRow = (TableRow) numberLayout.getChildAt(i);
			TextView t = (TextView)tableRow.findViewById(R.id.textView);
			t.setText(String.valueOf(i+1));
		}
	}
	
	/**
	 * Set to true by setData when total items are given; it marks the last child of numberLayout
	 * and contentLayout as the total row.
	 */
	boolean hasTotal = false;
	
	/**
	 * Collects every data row's delete button as it is created.
	 */
	List deleteButtons = new ArrayList();
	public boolean deletable;
	
	public final void setOptions(boolean addable, boolean deletable, boolean confirmMode){
		this.addable = addable;
		this.deletable = deletable;
		this.confirmMode = confirmMode;
	}
	
	/**
	 * Inserts just above the total row, if there is one. Example: 3 data rows plus total gives a
	 * child count of 4, so rowCount is 3, and label "4" goes in at index 3, ahead of the total.
	 */
	public final void appendRow(InputItem[] items){
		int rowCount = numberLayout.getChildCount();
		if(hasTotal){
			rowCount --;
		}
		addNumberRow(String.valueOf(rowCount + 1), rowCount);
		
		int contentRowCount = contentLayout.getChildCount();
		if(hasTotal){
			contentRowCount --;
		}
		addDataRow(items, false, contentRowCount);
	}
	
	/**
	 * rows must be non-null and hold one InputItem[] per row. Each container view is added
	 * directly, so it must not already have a parent, or Android's addView throws. The head row
	 * must already exist as child 0 of headLayout.
	 */
	public final void setData(InputItem[] headItems, List rows, InputItem[] totalItems){
		// Set the style flag
		if(totalItems != null && totalItems.length > 0){
			hasTotal = true;
		}

		// Build head row
		if(headItems != null && headItems.length > 0){
			TableRow headRow = (TableRow)headLayout.getChildAt(0);
			headRow.removeAllViews();
			
			for(int i=0;i<headItems.length;i++){
				headRow.addView(headItems[i].container);
			}
			
			if(deletable){
				View cell = inflater.inflate(R.layout.table_cell_head_delete, null);
				TextView t = (TextView)cell.findViewById(R.id.headText);
				t.setText(context.getString(R.string.table_operation));
				headRow.addView(cell);
			}
		}
		
		// Number labels are rebuilt from scratch as 1..n, followed by the total label when
		// hasTotal is set.
		int n = rows.size();
		numberLayout.removeAllViews();
		for(int i=0;i<n;i++){
			addNumberRow(String.valueOf(i+1), -1);
		}
		
		if(hasTotal){
			addNumberRow(context.getString(R.string.amount), -1);
		}
		
		contentLayout.removeAllViews();
		for(int i=0;i<rows.size();i++){
			InputItem[] itemArray = (InputItem[])rows.get(i);
			addDataRow(itemArray, false, -1);
		}
		
		if(totalItems != null && totalItems.length > 0){
			addDataRow(totalItems, true, -1);
		}
		
		// Each button's visibility is only ever set to VISIBLE here, so the layout's own defaults
		// decide what shows when an option is off.
		if(this.addable){
			Button b = (Button)operationLayout.findViewById(R.id.newBtn);
			b.setVisibility(View.VISIBLE);
			b.setOnClickListener(new RowAddClickListener(DynamicTable.this));
		}
		
		if(confirmMode){
			Button b = (Button)operationLayout.findViewById(R.id.okBtn);
			b.setVisibility(View.VISIBLE);
			b.setOnClickListener(new RowClearClickListener(DynamicTable.this));
			
			Button c = (Button)operationLayout.findViewById(R.id.cancelBtn);
			c.setVisibility(View.VISIBLE);
			c.setOnClickListener(new TableRefreshClickListener(DynamicTable.this));
		} else {
			Button b = (Button)operationLayout.findViewById(R.id.backBtn);
			b.setVisibility(View.VISIBLE);
			b.setOnClickListener(new TableAddClickListener(DynamicTable.this));
		}
	}
	
	/**
	 * An index of -1 appends; any other value inserts at that position.
	 */
	private void addNumberRow(String number, int index) {
		TableRow tableRow = new TableRow(context);

		View cell = inflater.inflate(R.layout.table_cell_number, null);
		TextView t = (TextView) cell.findViewById(R.id.textView);
		t.setText(number);

		tableRow.addView(cell);

		if(index != -1){
			numberLayout.addView(tableRow, index);
		} else {
			numberLayout.addView(tableRow);
		}
	}
	
	/**
	 * 
	 * @param items
	 * @param sum sum row?
	 * @param index insert index
	 */
	private void addDataRow(InputItem[] items, boolean sum, int index) {
		// With deletable set, every row gets a delete cell so its columns line up with the
		// header's operation cell; the total row's button is hidden.
		TableRow tableRow = new TableRow(context);

		for(int i=0;i<items.length;i++){
			tableRow.addView(items[i].container);
		}
		
		if(deletable){
			if(sum){
				View cell = inflater.inflate(R.layout.table_cell_delete, null);
				Button b = (Button)cell.findViewById(R.id.delTableRow);
				b.setVisibility(View.GONE);
				tableRow.addView(cell);
			} else {
				// Replacing -1 with the current child count makes the insert below act as an
				// append.
				if(index == -1){
					index = contentLayout.getChildCount();
				}
				View cell = inflater.inflate(R.layout.table_cell_delete, null);
				Button b = (Button)cell.findViewById(R.id.delTableRow);
				// The creation time in milliseconds is stored as the button's tag.
				b.setTag(Long.valueOf(System.currentTimeMillis()));
				b.setOnClickListener(new RowDeleteClickListener(DynamicTable.this));
				deleteButtons.add(b);
				tableRow.addView(cell);
			}
		}
		
		if(index != -1){
			contentLayout.addView(tableRow, index);
		} else {
			contentLayout.addView(tableRow);
		}
	}
}
