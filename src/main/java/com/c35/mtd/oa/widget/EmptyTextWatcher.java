/*
 * A TextWatcher whose before, on and after callbacks all do nothing, so typing in a field it
 * watches triggers no reaction from it.
 */
package com.c35.mtd.oa.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyTextWatcher implements TextWatcher {
    final AffairInfoView affairView;

    EmptyTextWatcher(AffairInfoView affairInfoView) {
        this.affairView = affairInfoView;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
