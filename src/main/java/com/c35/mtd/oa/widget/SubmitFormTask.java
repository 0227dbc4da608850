/*
 * Evaluates a form item's formula on the server and writes the result into the target EditText.
 * doInBackground sends the formula plus the current value of each field whose id or key appears in
 * it. It takes viewFields values from the affair and writeFields values from their on-screen
 * views. onPostExecute fills target on success and always swaps the progress bar back for the
 * image.
 */
package com.c35.mtd.oa.widget;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.c35.mtd.oa.entity.FeedbackResult;
import com.c35.mtd.oa.entity.FormItem;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取公式处理结果
 * 
 */
final class SubmitFormTask extends AsyncTask {
	final AffairInfoView view;
	View target;
	FormItem item;
	String formula;
	ProgressBar progressBar;
	ImageView imageView;

	 public SubmitFormTask(AffairInfoView view, View target, FormItem item, ImageView imageView, ProgressBar progressBar) {
         this.view = view;
         this.target = target;
         this.item = item;
         formula = item.formula;
         this.progressBar = progressBar;
         this.imageView = imageView;
	 }

	@Override
	protected final Object doInBackground(Object... params) {
		String formula = item.formula;
		List param = new ArrayList();
		param.add(new BasicNameValuePair("formula", formula));
		for (FormItem temp : view.affair.viewFields) {
			// Matching is by substring, so id "f1" also matches a formula that only mentions
			// "f10".
			if (formula.contains(temp.id)) {
				// For formula "f1+f2", f1 with values ["3"] and f2 with none give formula=f1+f2,
				// f1=3, f2="".
				if (temp.values != null && temp.values.size() > 0) {
					param.add(new BasicNameValuePair(temp.id, (String) temp.values.get(0)));
				} else {
					param.add(new BasicNameValuePair(temp.id, ""));
				}
			}
        }

        // Mapped fields are read from their views and added after the viewFields values. A name
        // found in both is sent twice.
        for (Map.Entry<String, FormItem> entry : ((Map<String, FormItem>) view.affair.writeFields).entrySet()) {
            if (formula.contains(entry.getKey())) {
                String fValue = DateUtil.getFieldValue(entry.getValue(),
                        (View) AffairInfoView.fieldViews.get(entry.getValue().id));
                param.add(new BasicNameValuePair(entry.getKey(), fValue));
            }
        }
		return ServerApi.getInstance(view.context).submitFeedback(param);
	}
	@Override
	protected final void onPostExecute(Object result) {
		FeedbackResult feedbackResult = (FeedbackResult)result;
		// On failure or a null result the field keeps its text; target must be an EditText or the
		// cast throws.
		if (null != feedbackResult && feedbackResult.isSuccess()) {
		    ((EditText)target).setText(feedbackResult.value);
		}
		progressBar.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
	}
}
