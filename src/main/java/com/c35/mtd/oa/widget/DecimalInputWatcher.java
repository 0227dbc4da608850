/*
 * Limits typing in the affair view's commentInput2 amount field. If the text contains a dot, at
 * most three characters may follow the first one. Without a dot, the text may be at most 14
 * characters long unless it contains one of 元整, 角, 分 or 厘. A keystroke that breaks a limit is
 * deleted again. The watcher reads commentInput2 and locationFetched, which FormatFocusListener
 * sets whenever the field gains or loses focus.
 */
package com.c35.mtd.oa.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class DecimalInputWatcher implements TextWatcher {
    final AffairInfoView affairView;
    CharSequence lastText;
    int selectionStart;
    int selectionEnd;

    DecimalInputWatcher(AffairInfoView affairInfoView) {
        this.affairView = affairInfoView;
    }

    public final void afterTextChanged(Editable s) {
        if (this.affairView.locationFetched) {
            this.selectionStart = this.affairView.commentInput2.getSelectionStart();
            this.selectionEnd = this.affairView.commentInput2.getSelectionEnd();
            if (!(this.lastText.toString().contains("元整") && this.lastText.toString().contains("角"))) {
                this.lastText.length();
            }
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lastText = s;
        String str = this.affairView.commentInput2.getText().toString().trim();
        Editable editable = this.affairView.commentInput2.getText();
        int len = editable.length();
        if (str.contains(".")) {
            int index = str.indexOf(".");
            this.selectionStart = this.affairView.commentInput2.getSelectionStart();
            this.selectionEnd = this.affairView.commentInput2.getSelectionEnd();
            // For example, "12.3456" has length 7 and its dot at index 2, so 7 - 2 - 1 = 4
            // characters follow the dot. Because 4 is over the limit of 3, the character before
            // the cursor is deleted.
            if ((len - index) - 1 > 3) {
                editable.delete(this.selectionStart - 1, this.selectionEnd);
                this.affairView.commentInput2.setSelection(this.selectionStart);
                return;
            }
            return;
        }

        this.selectionStart = this.affairView.commentInput2.getSelectionStart();
        this.selectionEnd = this.affairView.commentInput2.getSelectionEnd();
        // Text containing any of the four markers is exempt from the 14-character limit.
        if (len > 14 && !str.contains("元整") && !str.contains("角") && !str.contains("分") && !str.contains("厘")) {
            editable.delete(this.selectionStart - 1, this.selectionEnd);
            this.affairView.commentInput2.setSelection(this.selectionStart);
        }
    }
}
