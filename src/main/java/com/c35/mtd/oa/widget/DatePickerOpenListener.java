/*
 * Launches DatePickerActivity from a tapped date field, sending the field's text as DATE_VALUE and
 * its format as DATE_FORMAT. The tapped EditText is saved in the affair view's commentInput.
 */
package com.c35.mtd.oa.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.c35.mtd.oa.activity.DatePickerActivity;
import com.c35.mtd.oa.entity.FormItem;

final class DatePickerOpenListener implements View.OnClickListener {
    final AffairInfoView affairView;
    private final TextView label;
    private final FormItem field;

    DatePickerOpenListener(AffairInfoView affairInfoView, TextView titleLabel, FormItem fieldItem) {
        this.affairView = affairInfoView;
        this.label = titleLabel;
        this.field = fieldItem;
    }

    public final void onClick(View v) {
        this.affairView.commentInput = (EditText) v;
        // Disabling the field and focusing the label take focus away from the EditText before the
        // picker opens.
        this.affairView.commentInput.setEnabled(false);
        this.label.requestFocus();
        String currValue = this.affairView.commentInput.getText().toString();
        String dateFormat = this.field.dateFormat;
        // A null or empty format skips the launch. Results come back under request code 909.
        if (dateFormat != null && !"".equals(dateFormat)) {
            Intent intent = new Intent(this.affairView.context, DatePickerActivity.class);
            intent.putExtra("DATE_VALUE", currValue);
            intent.putExtra("DATE_FORMAT", dateFormat);
            ((Activity) this.affairView.context).startActivityForResult(intent, 909);
        }
    }
}
