/*
 * Shows a single notice message with an OK button that finishes the screen. Callers pass a string
 * resource to show, or a numeric response to showErrorCode, which maps it to a resource. The
 * message travels in the "noticeMessage" extra. The static isVisible flag is set before launching
 * and in onResume and cleared in onPause, and while it is set, show does nothing.
 */
package com.c35.mtd.oa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.ActivityStack;

public class ShowMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView messageView;
    private Button okButton;
    private static Bundle extras;
    private static Intent intent;

    /**
     * Static, so it is shared by every caller in the process; a message requested while it is true
     * is dropped, not queued.
     */
    public static boolean isVisible = false ;

    public static void show(Context context, int resourceId) {
        String message = context.getResources().getString(resourceId);
        if(!isVisible) {
            intent = new Intent();
            // NEW_TASK lets a context that is not an activity start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            extras = new Bundle();
            extras.putString("noticeMessage", message);        
            intent.putExtras(extras);
            intent.setClass(context, ShowMessageActivity.class);
            isVisible = true ;
            context.startActivity(intent);        
        }
    }

    public static void showErrorCode(Context context, int response) {
        // Looks for a string named err_ plus the code, so response 404 looks up err_404.
        // getIdentifier returns 0 when no such string exists, and then the generic network-connect
        // error is shown instead.
        String errorCode = "err_" + response;
        int resId = context.getResources().getIdentifier(errorCode, "string",
                context.getPackageName());
        if (resId == 0) {
            show(context, R.string.net_connect_error);
        } else {
            show(context, resId);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.notice_ok:
            this.finish();
            break;
        default:
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.showmessage);

        messageView = (TextView) this.findViewById(R.id.notice_editText);
        extras = new Bundle();
        intent = getIntent() ;
        if(null != intent) {
            extras = intent.getExtras();
            // Relies on the extras carrying noticeMessage, as show puts them.
            String msg = extras.getString("noticeMessage");
            messageView.setText(msg);
        }
        okButton = (Button) findViewById(R.id.notice_ok);
        okButton.setOnClickListener(this);
    }

    protected void onPause() {
        super.onPause();
        isVisible = false ;
    }

    protected void onResume() {
        super.onResume();
        isVisible = true ;
    }
}
