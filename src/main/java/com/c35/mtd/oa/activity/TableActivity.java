/*
 * Edits a table field of a form. The FormItem that start stores in a static field supplies the
 * column definitions as JSON items and the rows as strings whose columns are joined by a
 * backquote. onCreate builds header cells, one row of InputItem cells per value string and, when
 * any column is flagged for totals, a read-only total row, and hands them to DynamicTable. Columns
 * may hold formulas that refer to other columns as [1], [2] and so on; text watchers on the cells
 * drive applyFormulas and updateColumnTotal. saveAndFinish writes the rows back, adds a hidden
 * computed FormItem for each total column and returns them with RESULT_OK.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import calc.formula.engine.EvalContext;
import calc.formula.engine.FormulaParser;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.AppConfig;
import com.c35.mtd.oa.entity.FormItem;
import com.c35.mtd.oa.util.JsonWrapper;
import com.c35.mtd.oa.util.ToastUtil;
import com.c35.mtd.oa.widget.DynamicTable;
import com.c35.mtd.oa.widget.InputItem;
import com.c35.mtd.oa.widget.OADialog;
import com.c35.mtd.oa.widget.OADialogBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableActivity extends BaseActivity {

	/**
	 * Each element is an InputItem[] with one cell per header column, in column order; the list is
	 * raw, so users cast.
	 */
	List rows = new ArrayList();
	InputItem[] headerCells;
	InputItem[] totalCells;
	
	private DynamicTable table;
	private LayoutInflater inflater2 ;
	private boolean canAdd = false;
	private boolean canRemove = false;
	boolean editable = false;
	
	/**
	 * Set by start just before launching; onCreate reads it, so the activity must be opened
	 * through start.
	 */
	static FormItem formItem;
	
	/**
	 * JSON keys of a column item as the code uses them: name gives header text and key, sortNo
	 * goes to type, formula to value, amountFlag marks a total column, amountId names the hidden
	 * total field and amount holds the saved total.
	 */
	String nameKey = "name";
	String sortKey = "sortNo";
	String formulaKey = "formula";
	String amountFlagKey = "amountFlag";
	String amountIdKey = "amountId";
	String amountKey = "amount";
	/**
	 * Column separator inside a row string; backquotes in cell text are replaced so they cannot
	 * split a row.
	 */
	String quoteChar = "`";
	
	/**
	 * Set while reading the columns; unless one of them is true, attachListeners adds no watchers.
	 */
	boolean hasTotals = false;
	boolean hasFormulas = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_layout);
		
		canAdd = formItem.canAdd;
		canRemove = formItem.canRemove;
		editable = formItem.editable;
		
		inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		JSONArray itemList = formItem.getItems();
		headerCells = new InputItem[itemList.length()];
		for (int i = 0; i < itemList.length(); i++) {
			JsonWrapper item = new JsonWrapper((JSONObject)itemList.opt(i));
			headerCells[i] = new InputItem(); 
			
			LinearLayout cell = (LinearLayout) inflater2.inflate(
					R.layout.table_cell_head, null);
			headerCells[i].container = cell;
			headerCells[i].textView = (TextView) cell.findViewById(R.id.headText);
			headerCells[i].textView.setText((String)item.getString(nameKey));
			adjustWidth(headerCells[i].textView);
			headerCells[i].textView.setOnClickListener(new TableItemClickListener(this, item));
			headerCells[i].key = item.getString(nameKey);
			headerCells[i].type = item.getInt(sortKey);
			headerCells[i].value = item.getString(formulaKey);
			headerCells[i].enabled = InputItem.isTrueValue(item.getString(amountFlagKey));
			headerCells[i].label = item.getString(amountIdKey); 
			// A missing or non-numeric amount leaves ratio at its default; the total row shows
			// this saved value when the table opens.
			try{
				headerCells[i].ratio = Double.parseDouble(item.getString(amountKey));
			} catch (Exception ex) {
			}
			
			if (headerCells[i].value != null && !headerCells[i].value.equals(""))
				hasFormulas = true;
			if (headerCells[i].enabled)
				hasTotals = true;
		}
		
		ArrayList valuesList = formItem.values;
		for (int i = 0; i < valuesList.size(); i++) {
			String value = (String)valuesList.get(i);
			value = value.trim();
			// "3`4.5" splits into "3" and "4.5"; a row with fewer parts than columns leaves the
			// extra cells empty through the catch in createRow.
			String[] vArray = value.split(quoteChar);
			InputItem[] row = createRow(vArray);
			rows.add(row);
		}
		// The total row copies each column's metadata; only flagged columns show the saved total
		// and respond to clicks, and the rest stay blank.
		if(hasTotals) {
			totalCells = new InputItem[headerCells.length];
			for (int i = 0; i < totalCells.length; i++) {
				totalCells[i] = new InputItem(); 
				totalCells[i].key = headerCells[i].key;
				totalCells[i].type = headerCells[i].type;
				totalCells[i].value = headerCells[i].value;
				totalCells[i].enabled = headerCells[i].enabled;
				totalCells[i].label = headerCells[i].label;
				totalCells[i].ratio = headerCells[i].ratio; 
				
				LinearLayout cell = (LinearLayout) inflater2.inflate(
						R.layout.table_cell_read, null);
				totalCells[i].container = cell;
				totalCells[i].textView = (TextView) cell.findViewById(R.id.editText);
				adjustWidth(totalCells[i].textView);
				
				if(totalCells[i].enabled){
					totalCells[i].textView.setText(formatNumber(headerCells[i].ratio));
					totalCells[i].textView.setOnClickListener(new TableSummaryClickListener(this));
				}
			}
		}
		attachListeners(rows);
		
		table = (DynamicTable) this.findViewById(R.id.table);
		table.setOptions(canAdd, canRemove, editable);
		table.setData(headerCells, rows, totalCells);
		table.setMenuClickListener(new TableBackClickListener(this));
		table.setListener(new TableActionListener(this));
	}

	/**
	 * Rounds half-up to three decimals and prints without an exponent, dropping a trailing ".0":
	 * 2.0 gives "2" and 1.23456 gives "1.235". NaN or infinity make BigDecimal throw, and the
	 * catch falls back to String.valueOf.
	 */
	private static String formatNumber(double value){
		String jsonString = "";
		try {
			BigDecimal bd = BigDecimal.valueOf(value);
			bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
			jsonString = BigDecimal.valueOf(bd.doubleValue()).toPlainString();
			if(jsonString.endsWith(".0")) {
				int len = jsonString.indexOf(".0") ;
				jsonString = jsonString.substring(0, len) ;
			}
		} catch (Exception e) {
			jsonString = String.valueOf(value) ;
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * With one or two columns, cells get a fixed width of 500 or 250 pixels; with more, the
	 * inflated width is kept.
	 */
	private void adjustWidth(TextView text) {
		if(headerCells != null){
			ViewGroup.LayoutParams params =  text.getLayoutParams();
			switch(headerCells.length) {
			case 1:
				params.width = 500;
				break;
			case 2:
				params.width = 250;
				break;
			}
			text.setLayoutParams(params);
		}
		
	}

	/**
	 * Pattern for a column reference; column index 0 is written [1].
	 */
	static String variableFormat = "[%s]";

	static void updateColumnTotal(TableActivity activity, int col) {
		activity.updateTotal(col);
	}

	/**
	 * 某列的值改变后，重新计算本行中引用该列（[n]）的公式
	 */
	static void applyFormulas(TableActivity activity, InputItem[] row, int rowIndex, int col) {
		// When the column at index 2 changes, the variable is [3]. Each cell whose formula
		// mentions it is recomputed after every referenced column's current number is substituted
		// in parentheses: "[1]*[2]" with 3 and 4 becomes "(3.0)*(4.0)".
		String variable = String.format(variableFormat, Integer.valueOf(col + 1));
		for (int target = 0; target < row.length; target++) {
			if (row[target].value != null && row[target].value.indexOf(variable) >= 0) {
				String formula = row[target].value;
				boolean resolved = true;
				for (int k = 0; k < row.length; k++) {
					if (formula.indexOf(String.format(variableFormat, Integer.valueOf(k + 1))) >= 0) {
						try {
							double number = Double.parseDouble(row[k].textView.getText().toString().trim());
							formula = formula.replace(String.format(variableFormat, Integer.valueOf(k + 1)), "(" + number + ")");
						} catch (Exception ex) {
							ex.printStackTrace();
							// If any referenced cell is empty or not a number, this target is
							// skipped and keeps its old text.
							resolved = false;
							break;
						}
					}
				}
				if (resolved) {
					try {
						// A failed evaluation shows a toast with the 1-based row number and the
						// target column's header text.
						String result = formatNumber(Double.parseDouble(FormulaParser.evaluate(formula, new EvalContext()).toString()));
						row[target].textView.setText(result.trim());
					} catch (Exception ex) {
						ToastUtil.showToast(activity.getString(R.string.excute_formula_error, Integer.valueOf(rowIndex + 1),
								activity.headerCells[target].textView.getText().toString()));
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Every call gives each cell a new TableTextWatcher holding its current row and column index;
	 * addRow and removeRow call it again so the indices follow shifted rows.
	 */
	private void attachListeners(List rows) {
		if(hasFormulas || hasTotals){
			for (int i = 0; i < rows.size(); i++) {
				InputItem[] row = (InputItem[])rows.get(i);
				for (int j = 0; j < row.length; j++) {
					((InputItem[])rows.get(i))[j].setTextWatcher(new TableTextWatcher(this, rows, i, j));
				}
			}
		}
	}
	
	/**
	 * A cell is writable only if its column has no formula and the table is editable; otherwise it
	 * uses the read layout and gets a click listener. A null vArray gives an empty row.
	 */
	private InputItem[] createRow(String[] vArray) {
		InputItem[] row = new InputItem[headerCells.length];
		for (int i = 0; i < headerCells.length; i++) {
			row[i] = new InputItem(); 
			row[i].key = headerCells[i].key;
			row[i].type = headerCells[i].type;
			row[i].value = headerCells[i].value;
			row[i].enabled = headerCells[i].enabled;
			row[i].label = headerCells[i].label;
			row[i].ratio = headerCells[i].ratio; 
			
			boolean readonly = false;
			LinearLayout cell;
			if((row[i].value == null || row[i].value.equals("")) && editable) {
				cell = (LinearLayout) inflater2.inflate(
						R.layout.table_cell_write, null);
			} else {
				cell = (LinearLayout) inflater2.inflate(
						R.layout.table_cell_read, null);
				readonly = true; 
			}

			row[i].container = cell;
			
			row[i].textView = (TextView) cell.findViewById(R.id.editText);
			adjustWidth(row[i].textView);
			
			if(vArray != null) {
				try {
					String value = vArray[i];
					// Same cleaning as saveAndFinish: commas become full-width commas, backquotes
					// become full-width dashes and pipes are removed, so the text cannot break the
					// row format.
					value = value.replaceAll(",", "，");
					value = value.replaceAll(quoteChar, "－");
					value = value.replace("|", "");
					value = value.trim();
					
					row[i].textView.setText(value);
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
	
			if(readonly)
				row[i].textView.setOnClickListener(new TableCellClickListener(this));
			
			// A column referenced by any formula gets signed decimal number input; for example,
			// column index 0 does when some formula contains [1].
			String variable = String.format(variableFormat, Integer.valueOf(i + 1));
			for (int j = 0; j < headerCells.length; j++) {
				if (headerCells[j].value != null && headerCells[j].value.indexOf(variable) >= 0) {
					row[i].textView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
					break;
				}
			}
			
			// Total columns also get numeric input, but only when the cell is an editable
			// EditText.
			if(row[i].enabled && row[i].textView instanceof EditText)
				row[i].textView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
		return row;
	}

	/**
	 * The hasTotals check keeps totalCells from being used when no total row was built. Unparsable
	 * cells are skipped, so 1.5, empty and 2 sum to "3.5".
	 */
	private void updateTotal(int col) {
		if(hasTotals && totalCells[col].enabled) {
			double sum = 0;
			for (int i = 0; i < rows.size(); i++) {
				try{
					sum += Double.parseDouble(((InputItem[])rows.get(i))[col].textView.getText().toString());
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			totalCells[col].textView.setText(formatNumber(sum));
		}
	}

	/**
	 * 将表格内容写回表单项，附带合计项，返回结果并关闭
	 */
	static void saveAndFinish(TableActivity activity) {
		// The edited form item goes first in the result list; its values are rebuilt from the
		// current cell texts.
		ArrayList resultItems = new ArrayList();
		resultItems.add(formItem);
		formItem.values.clear();
		for (InputItem[] row : (List<InputItem[]>) activity.rows) {
			String line = "";
			for (InputItem cell : row) {
				// Each cleaned cell is followed by a backquote, and the last one is cut off below:
				// cells 3 and 4.5 build "3`4.5`", which becomes "3`4.5".
				line = line + cell.textView.getText().toString().trim().replaceAll(",", "，")
						.replaceAll(activity.quoteChar, "－").replace("|", "") + activity.quoteChar.trim();
			}
			String rowValue = line.substring(0, line.length() - 1).trim();
			formItem.values.add(rowValue);
		}
		if (activity.hasTotals) {
			JSONArray itemList = formItem.getItems();
			for (int i = 0; i < itemList.length(); i++) {
				JSONObject item = (JSONObject) itemList.opt(i);
				try {
					if (InputItem.isTrueValue(item.getString(activity.amountFlagKey))) {
						ArrayList totalValues = new ArrayList();
						// Stores the total in the column's amount so a reopened table shows it
						// again through ratio.
						item.put(activity.amountKey, activity.totalCells[i].textView.getText().toString().trim());
						totalValues.add(activity.totalCells[i].textView.getText().toString().trim().replaceAll(",", "，")
								.replaceAll(activity.quoteChar, "－").replace("|", "").trim());
						// Each total column becomes a hidden, computed form item whose id is the
						// column's amountId and whose only value is the total.
						FormItem totalItem = new FormItem();
						totalItem.id = item.getString(activity.amountIdKey);
						totalItem.values = totalValues;
						totalItem.type = "hidden";
						totalItem.computed = true;
						resultItems.add(totalItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Writes the item list, now holding the updated amounts, back into formItem.
			formItem.setItems(itemList);
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(AppConfig.returnFieldListKey, resultItems);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * An empty row is added to both the list and the view, and then watchers are re-attached for
	 * every row.
	 */
	public final void addRow() {
		InputItem[] row = createRow(null);
		rows.add(row);
		table.appendRow(row);
		attachListeners(rows);
	} 
	
	/**
	 * Totals are recomputed for every column because the removed row's values no longer count;
	 * updateTotal skips columns without totals.
	 */
	public final void removeRow(int position) {
		rows.remove(position);
		table.removeRow(position);
		for (int col = 0; col < headerCells.length; col++) {
			updateTotal(col);
		}
		attachListeners(rows);
	}
	
	/**
	 * Passes the form item through the static field, not the intent; request code 27 identifies
	 * the result that carries AppConfig.returnFieldListKey.
	 */
	public static void start(Context context, FormItem formItem) {
		int requestCode = 27 ;
		Intent intent = new Intent();
		intent.setClass(context, TableActivity.class);
		TableActivity.formItem = formItem; 
		((Activity)context).startActivityForResult(intent, requestCode);
	}

	private static final int CLOSE_CONFIRM = 1;
	
	/**
	 * Only CLOSE_CONFIRM builds a dialog; its OK and cancel buttons delegate to listener objects
	 * built with this activity.
	 */
	protected Dialog onCreateDialog(int id) {
		OADialog dialog = null ;
		switch (id) {
		case CLOSE_CONFIRM:
			OADialogBuilder builder = new OADialogBuilder(this);
			builder.setTitle(getString(R.string.noticetitle));
			builder.setMessage(getString(R.string.table_close_confirm));
			builder.setPositiveButton(getString(android.R.string.ok), new DialogConfirmFinishListener(this));
			builder.setNegativeButton(getString(android.R.string.cancel), new DialogDismissListener2(this));
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	
	/**
	 * On an editable table, back only opens the close confirmation and consumes the key; otherwise
	 * default handling applies.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && editable) {
			showDialog(CLOSE_CONFIRM);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	
}
