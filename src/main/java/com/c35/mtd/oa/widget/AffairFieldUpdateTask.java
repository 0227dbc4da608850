/*
 * Fetches fresh content for one form field from the server and writes it into that field's widget.
 * doInBackground builds a query and calls getFormSummary: it sends the task id with type n when
 * infoView.viewMode is 3, and otherwise the process instance id with type p. onPostExecute fills
 * the EditText or rebuilds the Spinner, then hides the progress bar and shows the image view
 * again.
 */
package com.c35.mtd.oa.widget;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.c35.mtd.oa.entity.FieldQueryResult;
import com.c35.mtd.oa.entity.FormItem;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.DateUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

final class AffairFieldUpdateTask extends AsyncTask<Object, Void, FieldQueryResult> {
    final AffairInfoView infoView;
    View anchorView = null;
    FormItem field = null;
    /**
     * Copied from field.type in the constructor; onPostExecute compares it case-insensitively to
     * decide how to apply the result.
     */
    String fieldType = null;
    ProgressBar progressBar = null;
    ImageView imageView = null;

    public AffairFieldUpdateTask(AffairInfoView infoView, View anchorView, FormItem field, ImageView imageView, ProgressBar progressBar) {
        this.infoView = infoView;
        this.anchorView = anchorView;
        this.field = field;
        this.fieldType = field.type;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    /**
     * Runs on the UI thread. Text, date and date-time fields take the first returned text value,
     * while radio and single-select fields get their option list replaced. Any other type, or a
     * null or failed result, changes nothing except the indicator swap at the end.
     */
    protected void onPostExecute(FieldQueryResult result) {
        if ((result != null) && (result.isSuccess())) {
            if ((("text-character".equalsIgnoreCase(this.fieldType)) || ("text-datetime"
                    .equalsIgnoreCase(this.fieldType))) ||
                    ("text-date".equalsIgnoreCase(this.fieldType))) {
                // An empty text list leaves the field's current text in place.
                if (!CommonUtils.isListEmpty(result.textValues)) {
                    EditText field = (EditText) this.anchorView;
                    field.setText((CharSequence) result.textValues.get(0));
                }
            } else if ((("radio".equalsIgnoreCase(this.fieldType)) || ("select-single"
                    .equalsIgnoreCase(this.fieldType))) &&
                    (!CommonUtils.isListEmpty(result.optionValues))) {
                Spinner field = (Spinner) this.anchorView;

                ArrayAdapter spinAdapter = (ArrayAdapter) field.getAdapter();
                // The selected text is read before clear(), so the same option can be selected
                // again if the new list contains it. Example: an old selection "B" and new options
                // A, B, C give selectPosition 1; if "B" is gone, position 0 is selected.
                String originSelectText = field.getSelectedItem().toString();
                spinAdapter.clear();
                boolean originIsEmpty = CommonUtils.isBlank(originSelectText);

                int selectPosition = 0;
                int index = 0;
                boolean isEmpty = CommonUtils
                        .isListEmpty(result.optionValues);
                if (!isEmpty) {
                    for (String option : (ArrayList<String>) result.optionValues) {
                        if ((!originIsEmpty)
                                && (originSelectText.equals(option))) {
                            selectPosition = index;
                        }
                        spinAdapter.add(option);
                        index++;
                    }
                }

                field.setAdapter(spinAdapter);

                if (!isEmpty) {
                    field.setSelection(selectPosition, true);
                }

                // The new options are also stored on the entry of affair.writeFields whose key
                // equals this field's id, and that entry is saved through DateUtil.saveField.
                String fieldId = this.field.id;
                Map fMap = infoView.affair.writeFields;
                if (!CommonUtils.isMapEmpty(fMap)) {
                    for (Map.Entry entry : (Set<Map.Entry>) fMap.entrySet()) {
                        if (fieldId.equals(entry.getKey())) {
                            ((FormItem) entry.getValue()).options = result.optionValues;

                            DateUtil.saveField(infoView.affair, (FormItem) entry.getValue());
                        }
                    }
                }
            }
        }
        // Reached on every path through this method, so the indicator is swapped back whatever the
        // result.
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Example: viewMode 3, taskId 12 and field id f1 give
     * "processInstanceId=12&fieldId=f1&type=n". In any other mode, the process instance id goes
     * under the same parameter name with type=p.
     */
    protected FieldQueryResult doInBackground(Object[] params) {
        String params2Server = "";
        if (this.infoView.viewMode == 3) {
            params2Server = new StringBuilder()
                    .append("processInstanceId=")
                    .append(this.infoView.affair.taskId)
                    .append("&fieldId=")
                    .append(this.field.id).append("&type=n").toString();
        } else {
            params2Server = new StringBuilder()
                    .append("processInstanceId=")
                    .append(this.infoView.affair.processInstanceId)
                    .append("&fieldId=")
                    .append(this.field.id).append("&type=p").toString();
        }

        ServerApi api = ServerApi.getInstance(this.infoView.context);
        FieldQueryResult result = api.getFormSummary(params2Server);
        return result;
    }
}
