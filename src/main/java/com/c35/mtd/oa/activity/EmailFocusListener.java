/*
 * When the username field loses focus, any text containing "@" is rewritten as its space-free
 * local part, "@" and the domain returned by DateUtil.extractDomain.
 */
package com.c35.mtd.oa.activity;

import android.view.View;

import com.c35.mtd.oa.util.DateUtil;
import com.c35.mtd.oa.util.StringUtil;

final class EmailFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    EmailFocusListener(LoginActivity loginactivity) {
        this.activity = loginactivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String usernameStr = StringUtil.removeSpaces(this.activity.usernameEdit
                    .getText().toString());
            int pos = usernameStr.indexOf("@");
            // Text without "@" is left as typed; the local part ends at the first "@".
            if (pos != -1) {
                String domain = DateUtil.extractDomain(usernameStr);
                String username = usernameStr.substring(0, pos);
                this.activity.usernameEdit.setText(username + "@" + domain);
            }
        }
    }
}
