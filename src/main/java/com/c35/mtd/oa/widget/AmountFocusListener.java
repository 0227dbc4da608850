/*
 * Reformats a money amount in an EditText when the field loses focus. The text is parsed as a
 * number and rewritten with digit grouping and exactly two decimals. Gaining focus leaves the text
 * as it is.
 */
package com.c35.mtd.oa.widget;

import android.view.View;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

final class AmountFocusListener implements View.OnFocusChangeListener {
    final AffairInfoView affairView;
    private final EditText editText;

    AmountFocusListener(AffairInfoView affairInfoView, EditText editText) {
        this.affairView = affairInfoView;
        this.editText = editText;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // The grouping and decimal symbols come from the default locale, but Double.valueOf
            // only accepts a dot as the decimal point.
            DecimalFormat df2 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
            df2.applyPattern("###,###,###,###,###.00");
            // Commas are stripped before parsing. Example: "1234567.5" becomes "1,234,567.50", and
            // 0.5 becomes ".50". Empty or non-numeric text is left as it is.
            try {
                String s2 = df2.format(Double.valueOf(this.editText.getText().toString().trim().replace(",", "")).doubleValue());
                this.editText.setText(s2);
            } catch (NumberFormatException e) {
            }
        }
    }
}
