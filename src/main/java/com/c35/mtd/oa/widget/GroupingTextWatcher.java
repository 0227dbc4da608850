/*
 * Inserts a space after every four typed characters of an EditText, and removes a trailing space
 * when the user deletes.
 */
package com.c35.mtd.oa.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class GroupingTextWatcher implements TextWatcher {
    final AffairInfoView affairView;
    private final EditText editText;

    GroupingTextWatcher(AffairInfoView affairInfoView, EditText editText) {
        this.affairView = affairInfoView;
        this.editText = editText;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Groups the input in blocks of four characters separated by a space
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 1) {
            // When one character is inserted and the length becomes 4, 9 or 14, a space is
            // appended. For example, typing the fourth digit of "1234" gives "1234 " with the
            // cursor at 5.
            if ((s.length() + 1) % 5 == 0) {
                this.editText.setText(String.valueOf(s) + " ");
                this.editText.setSelection(s.length() + 1);
                return;
            }
            return;
        }
        // If a deletion leaves a length of 5, 10 and so on, the trailing character is removed as
        // well. For example, deleting the "5" from "1234 5" gives "1234".
        if (count == 0 && s.length() > 0 && s.length() % 5 == 0) {
            this.editText.setText(s.subSequence(0, s.length() - 1));
            this.editText.setSelection(s.length() - 1);
        }
    }
}
