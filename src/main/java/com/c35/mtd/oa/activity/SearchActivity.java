/*
 * Builds workflow search conditions and returns them to the caller. onCreate reads the search mode
 * from the launching intent's flags, sets up the element, state and category spinners and the two
 * date fields, and restores any AffairFilter passed under "m_SearchConditions" into those widgets.
 * loadCategories fills the categories field and fillCategorySpinner shows it. collectConditions
 * turns the widget values into the AffairFilter and rejects bad date ranges, and returnConditions
 * sends the filter back with RESULT_OK under the same key. The static helpers take the activity as
 * a parameter and work on its fields.
 */
package com.c35.mtd.oa.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.database.AffairDatabaseHelper;
import com.c35.mtd.oa.entity.AffairFilter;
import com.c35.mtd.oa.entity.KeyValue;
import com.c35.mtd.oa.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 搜索界面
 * 
 */
public class SearchActivity extends BaseActivity {

	EditText startTimeEdit;
	EditText endTimeEdit;
	EditText keywordEdit;
	private int month;
	private int day;
	String category;
	/**
	 * True only after onCreate restored saved conditions; fillCategorySpinner then reselects the
	 * saved category.
	 */
	boolean editing = false;
	private Button cancelButton;
	private Button searchButton;
	LinearLayout panelLayout;
	private LinearLayout advancedLayout;
	private LinearLayout detailLayout;
	private ImageView toggleView;

	Spinner elementSpinner;
	Spinner categorySpinner;
	Spinner stateSpinner;
	/**
	 * 搜索模式，取自启动 Intent 的 flags
	 */
	private int mode;
	/**
	 * Index into categories of the saved category; the spinner position is one higher because the
	 * spinner list starts with a fixed entry.
	 */
	int categoryIndex = 0;

	/**
	 * 获得的查询条件.
	 */
	AffairFilter conditions = new AffairFilter();

	boolean animateIn = true;
	private View emptyView;

	/**
	 * Replaces categories with the ones stored for the current mode; the method always returns
	 * true.
	 */
	final boolean loadCategories() {
		List<KeyValue> cats = AffairDatabaseHelper.getWorkFlowCategories(mode);
		categories = cats;
		return true;
	}

	/**
	 * 用于存储查询到的分类信息
	 */
	List categories = new ArrayList();
	int startYear;
	int year;

	/**
	 * Slides the view down by its parent's full height over one second, with
	 * SearchAnimationListener attached; setFillAfter keeps the view at the end position.
	 */
	static void hideAnimation(SearchActivity activity, View view) {
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(true);
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f);
		animation.setDuration(1000);
		animation.setAnimationListener(new SearchAnimationListener(activity));
		set.addAnimation(animation);
		view.startAnimation(set);
	}

	/**
	 * 用查询到的分类填充分类下拉框
	 */
	static void fillCategorySpinner(SearchActivity activity) {
		// The list always starts with the category_filed string, followed by each category value,
		// so spinner position p maps to categories index p-1; e.g. 3 categories give 4 entries.
		// Size 1 produces the same layout as larger sizes.
		List list = new ArrayList();
		int size = activity.categories.size();
		if (size == 0) {
			list.add(activity.getResources().getString(R.string.category_filed));
		} else if (size == 1) {
			list.add(activity.getResources().getString(R.string.category_filed));
			list.add(((KeyValue) activity.categories.get(0)).value);
		} else {
			try {
				list.add(activity.getResources().getString(R.string.category_filed));
				for (int i = 0; i < size; i++) {
					list.add(((KeyValue) activity.categories.get(i)).value);
				}
			} catch (Exception e) {
			}
		}
		ArrayAdapter adapter = new ArrayAdapter(activity,
				R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.categorySpinner.setAdapter(adapter);
		// When restoring, the saved category is looked up by value; if nothing matches,
		// categoryIndex keeps its earlier value.
		if (activity.editing) {
			activity.category = activity.conditions.category;
			for (int i = 0; i < activity.categories.size(); i++) {
				KeyValue item = (KeyValue) activity.categories.get(i);
				if (activity.category.equals(item.value)) {
					activity.categoryIndex = i;
					break;
				}
			}
			// A saved category equal to either fixed label selects position 0; any other selects
			// categoryIndex + 1, e.g. a match at index 2 selects position 3.
			if (!"\u5168\u90e8\u7c7b\u522b".equals(activity.category)
					&& !"All Categories".equals(activity.category)) {
				activity.categorySpinner.setSelection(activity.categoryIndex + 1);
			} else {
				activity.categorySpinner.setSelection(0);
			}
		}
	}

	/**
	 * 从界面收集查询条件，日期范围无效时返回 false
	 */
	static boolean collectConditions(SearchActivity activity) {
		boolean valid = true;
		String keyword = activity.keywordEdit.getText().toString();
		if (keyword.equals(activity.getString(R.string.search_words))) {
			activity.conditions.keyword = "";
		}
		// The keyword is stored exactly as typed, without trimming.
		activity.conditions.keyword = keyword;
		activity.conditions.elementPosition = activity.elementSpinner.getSelectedItemPosition();
		// The selected label is compared with localized strings and mapped to a field key; a label
		// that matches none of them falls back to "all".
		String element = activity.elementSpinner.getSelectedItem().toString();
		String elementKey = "";
		if (activity.getString(R.string.all_affair).equals(element)) {
			elementKey = "all";
		} else if (activity.getString(R.string.affair_number).equals(element)) {
			elementKey = "number";
		} else if (activity.getString(R.string.affair_name).equals(element)) {
			elementKey = "name";
		} else if (activity.getString(R.string.affair_reasons).equals(element)) {
			elementKey = "remark";
		} else if (activity.getString(R.string.sender_name).equals(element)) {
			elementKey = "creatorName";
		}
		activity.conditions.searchField = "".equals(elementKey) ? "all" : elementKey;
		activity.conditions.startTimeText = activity.startTimeEdit.getText().toString().trim();
		activity.conditions.endTimeText = activity.endTimeEdit.getText().toString().trim();
		// A date field without exactly three dash-separated parts, including a blank one, yields
		// null and skips the range check below.
		activity.conditions.startDate = queryContactsByEmail(activity.startTimeEdit.getText().toString().trim());
		activity.conditions.endDate = queryContactsByEmail(activity.endTimeEdit.getText().toString().trim());
		String state = activity.stateSpinner.getSelectedItem().toString();
		// States map to 0..3; any other label leaves -1, which onCreate turns back into spinner
		// position 0 through status + 1.
		int stateIndex = -1;
		if (activity.getString(R.string.processing).equals(state)) {
			stateIndex = 0;
		} else if (activity.getString(R.string.end).equals(state)) {
			stateIndex = 1;
		} else if (activity.getString(R.string.suspended).equals(state)) {
			stateIndex = 2;
		} else if (activity.getString(R.string.terminated).equals(state)) {
			stateIndex = 3;
		}
		activity.conditions.status = stateIndex;
		// Both formatted dates are parsed as integers; a value of zero or less, or a start above
		// the end, shows search_error and the method returns false.
		if (activity.conditions.startDate != null && activity.conditions.endDate != null) {
			int start = Integer.valueOf(activity.conditions.startDate);
			int end = Integer.valueOf(activity.conditions.endDate);
			if (start <= 0 || end <= 0 || start > end) {
				ToastUtil.showToast(R.string.search_error);
				valid = false;
			}
		}
		// Without a selection the earlier category in conditions is kept.
		if (activity.categorySpinner.getSelectedItem() != null) {
			activity.conditions.category = activity.categorySpinner.getSelectedItem().toString();
		}
		return valid;
	}

	/**
	 * Uses the same "m_SearchConditions" key that onCreate reads, then closes the screen.
	 */
	static void returnConditions(SearchActivity activity) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("m_SearchConditions", activity.conditions);
		intent.putExtras(bundle);
		activity.setResult(RESULT_OK, intent);
		activity.finish();
	}

	static void disableAnimateIn(SearchActivity activity) {
		activity.animateIn = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		Bundle extras;
		String selectedDate;
		// Request code 1 fills the start field and 2 the end field; only result code 909 with an
		// intent is accepted, and an empty "SHOW_VALUE" leaves the field unchanged.
		switch (requestCode) {
		case 1:
			if (resultCode == 909 && intent != null) {
				extras = intent.getExtras();
				selectedDate = extras.getString("SHOW_VALUE");
				if (!"".equals(selectedDate)) {
					startTimeEdit.setText(selectedDate);

				}
			}
			break;
		case 2:
			if (resultCode == 909 && intent != null) {
				extras = intent.getExtras();
				selectedDate = extras.getString("SHOW_VALUE");
				if (!"".equals(selectedDate)) {
					endTimeEdit.setText(selectedDate);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchactivity);
		// The launch flags serve as the search mode: 0 picks the deal hint, any other value the
		// owner hint, and loadCategories queries with the same value.
		mode = getIntent().getFlags();

		/**
		 * 获取文层，下拉框，日期框，等控件
		 */

		panelLayout = (LinearLayout) this.findViewById(R.id.layout0);
		detailLayout = (LinearLayout) this.findViewById(R.id.layout1);
		advancedLayout = (LinearLayout) this.findViewById(R.id.layout2);
		toggleView = (ImageView) this.findViewById(R.id.toggle);
		searchButton = (Button) this.findViewById(R.id.searchButton2);
		cancelButton = (Button) this.findViewById(R.id.cancelButton);
		keywordEdit = (EditText) this.findViewById(R.id.affair_keyword_text);
		elementSpinner = (Spinner) this.findViewById(R.id.spinner_all_elements);
		categorySpinner = (Spinner) this.findViewById(R.id.spinner_all_categoly);
		stateSpinner = (Spinner) this.findViewById(R.id.spinner_all_state);
		startTimeEdit = (EditText) this.findViewById(R.id.et_startTime);
		endTimeEdit = (EditText) this.findViewById(R.id.et_endTime);
		emptyView = findViewById(R.id.search_empty);
		emptyView.setOnClickListener(new SearchConditionalClickListener(this));

		if (mode == 0) {
			keywordEdit.setHint(getString(R.string.search_deal_hint));
		} else {
			keywordEdit.setHint(getString(R.string.search_owner_hint));
		}		
		// Today's date is set first, so restored conditions below override it.
		initToday();

		/**
		 * 创建查询要素下拉列表
		 */
		elementSpinner = (Spinner) this.findViewById(R.id.spinner_all_elements);
		ArrayAdapter adapter = ArrayAdapter.createFromResource(this,
				R.array.affair_query_elements, R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		elementSpinner.setAdapter(adapter);
		new SearchTask(this).execute();
		stateSpinner = (Spinner) this.findViewById(R.id.spinner_all_state);
		ArrayAdapter adapter2 = ArrayAdapter.createFromResource(this,
				R.array.state, R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stateSpinner.setAdapter(adapter2);


		categorySpinner.setOnTouchListener(new SearchTouchListener(this));

		startTimeEdit.setOnClickListener(new SearchStartDateClickListener(this));

		endTimeEdit
				.setOnClickListener(new SearchEndDateClickListener(this));

		/**
		 * 实现展开查询条件的动画
		 */

		LinearLayout v1 = panelLayout;
		AnimationSet set = new AnimationSet(true);

		set.setFillAfter(true);
		// The panel starts one own height below its place and slides up into it over one second;
		// setFillAfter keeps the final position.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(1000);
		set.addAnimation(animation);
		v1.startAnimation(set);

		Bundle intentExtras = getIntent().getExtras();
		// Any extras bundle means edit mode: the saved AffairFilter replaces the default
		// conditions, the advanced section is shown and each widget is set from the filter.
		if (intentExtras != null) {
			AffairFilter searchConditions = (AffairFilter) intentExtras
					.getSerializable("m_SearchConditions");
			conditions = searchConditions;
			advancedLayout.setVisibility(View.VISIBLE);
			elementSpinner.setVisibility(View.VISIBLE);
			toggleView.setBackgroundResource(R.drawable.search2);
			editing = true;
			keywordEdit.setText(conditions.keyword);
			year = conditions.year;
			month = conditions.month;
			day = conditions.day;
			startYear = conditions.startYear;
			startTimeEdit.setText(conditions.startTimeText);
			endTimeEdit.setText(conditions.endTimeText);
			elementSpinner.setSelection(conditions.elementPosition);
			// Status -1 restores position 0, and states 0..3 restore positions 1..4.
			stateSpinner.setSelection(conditions.status + 1);
		}
		searchButton.setOnClickListener(new SearchButtonClickListener(this));

		cancelButton.setOnClickListener(new SearchCloseListener(this));

		toggleView.setOnClickListener(new SearchRetryClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Calendar.MONTH counts from 0, so one is added, e.g. the first month becomes 1; startYear
	 * starts equal to the current year.
	 */
	final void initToday() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);
		startYear = year;
	}

	/**
	 * Splits the text on dashes and passes the three numbers to ServerApi.formatDate; any other
	 * part count returns null, and a non-numeric part makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private static String queryContactsByEmail(String email) {
		String[] datepArray = email.split("-");
		if (datepArray.length != 3) {
			return null;
		}
		int year = Integer.valueOf(datepArray[0]);
		int month = Integer.valueOf(datepArray[1]);
		int day = Integer.valueOf(datepArray[2]);
		return ServerApi.formatDate(year, month, day);
	}
}
