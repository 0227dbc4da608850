/*
 * Switches an amount field between a plain number while it has focus and a Chinese money wording
 * once focus leaves. On every focus change it stores the field as commentInput2 and the focus
 * state as locationFetched on the affair view, and DecimalInputWatcher reads both. Text containing
 * any of 元整, 角, 分 or 厘 counts as already being in Chinese form.
 */
package com.c35.mtd.oa.widget;

import android.view.View;
import android.widget.EditText;

import com.c35.mtd.oa.util.ChineseMoneyFormatter;
import com.c35.mtd.oa.util.DateUtil;

final class FormatFocusListener implements View.OnFocusChangeListener {
    final AffairInfoView affairView;
    private final EditText editText;

    FormatFocusListener(AffairInfoView affairInfoView, EditText editText) {
        this.affairView = affairInfoView;
        this.editText = editText;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        String str = null;
        this.affairView.commentInput2 = (EditText) v;
        this.affairView.locationFetched = hasFocus;
        if (hasFocus) {
            // On focus gain, non-empty text in Chinese form is converted back to a number with
            // DateUtil.toPlainAmount; if that throws, the trimmed text is kept. Other text is
            // taken from editText. The cursor is then placed at the end.
            if (!"".equals(this.affairView.commentInput2.getText().toString().trim()) && this.affairView.commentInput2.getText().toString().trim() != null) {
                if (this.affairView.commentInput2.getText().toString().contains("元整") || this.affairView.commentInput2.getText().toString().contains("角") || this.affairView.commentInput2.getText().toString().contains("分") || this.affairView.commentInput2.getText().toString().contains("厘")) {
                    try {
                        str = DateUtil.toPlainAmount(this.affairView.commentInput2.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        str = this.affairView.commentInput2.getText().toString().trim();
                    }
                } else {
                    str = this.editText.getText().toString().trim();
                }
                this.affairView.commentInput2.setText(str);
                this.affairView.commentInput2.setSelection(str.trim().length());
            }
        } else if (this.affairView.commentInput2.getText().toString().trim() != null && !"".equals(this.affairView.commentInput2.getText().toString().trim())) {
            CharSequence amtStr;
            if (this.affairView.commentInput2.getText().toString().contains("元整") || this.affairView.commentInput2.getText().toString().contains("角") || this.affairView.commentInput2.getText().toString().contains("分") || this.affairView.commentInput2.getText().toString().contains("厘")) {
                amtStr = this.editText.getText().toString();
            } else {
                try {
                    amtStr = ChineseMoneyFormatter.toChineseAmount(this.affairView.commentInput2.getText().toString());
                } catch (Exception e2) {
                    e2.printStackTrace();
                    amtStr = null;
                }
            }
            this.affairView.commentInput2.setText(amtStr);
        }
    }
}
