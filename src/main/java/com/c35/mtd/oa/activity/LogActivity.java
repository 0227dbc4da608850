/*
 * Log viewer for a chosen day. loadLog starts a new LogExportTask for this activity, and
 * showFilteredLog renders logContent either whole or only the lines containing the search keyword,
 * then posts LogScrollRunnable to the scroll view. Search edits reach LogSearchWatcher, the date
 * button opens a DatePickerDialog whose LogDateSetListener receives the pick, and the date field
 * is what clearLog uses. onCreate sets date to the current time and loads once.
 */
package com.c35.mtd.oa.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.util.FileLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LogActivity extends BaseActivity implements
        View.OnClickListener {
    final void loadLog()
    {
        // A new task object is created on every call.
        new LogExportTask(this).execute();
    }

    Button dateButton;
    ScrollView scrollView;
    TextView logText;
    EditText searchEdit;
    ProgressDialog progressDialog;
    /**
     * showFilteredLog does nothing while this is null.
     */
    String logContent = null;
    Date date;

    // 按搜索框中的关键字过滤日志并显示
    static void showFilteredLog(LogActivity activity)
    {
        if (activity.logContent != null)
        {
            // The view is cleared first so that a failed parse appends its message to empty text.
            activity.logText.setText("");
            String keyword = activity.searchEdit.getText().toString().trim();
            // The keyword is trimmed, so a search box holding only spaces shows the whole log.
            if (keyword.equals(""))
            {
                activity.logText.setText(activity.logContent);
            }
            else
            {
                BufferedReader reader = new BufferedReader(new StringReader(activity.logContent));
                StringBuilder builder = new StringBuilder();
                try
                {
                    while (true)
                    {
                        String line = reader.readLine();
                        if (line == null)
                        {
                            activity.logText.setText(builder.toString());
                            break;
                        }
                        // Case-sensitive substring match: keyword "push" keeps "push ok" but drops
                        // "Push ok"; each kept line gets its own "\n", so the result ends with a
                        // newline.
                        if (line.indexOf(keyword) >= 0)
                        {
                            builder.append(line);
                            builder.append("\n");
                        }
                    }
                }
                catch (IOException e)
                {
                    StringWriter writer = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer, true));
                    activity.logText.append("\u89e3\u6790\u65e5\u5fd7\u5f02\u5e38:\n");
                    activity.logText.append(writer.toString());
                }
            }
            // The scroll is posted so that it runs after the new text has been laid out.
            activity.scrollView.post(new LogScrollRunnable(activity));
        }
    }

    public void clearLog(View view)
    {
        // Clears the log for the currently selected date, then reloads the view.
        FileLogger.clearLog(date);
        loadLog();
    }

    @Override
    public void onClick(android.view.View view)
    {
        // The picker always starts on today rather than on the selected date; Calendar months are
        // zero-based, which matches what DatePickerDialog expects.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new LogDateSetListener(this), year, month, day);
        dialog.setTitle("\u8BF7\u9009\u62E9\u65E5\u671F");
        dialog.show();
    }

    public void onClickPush(View view)
    {
        // Setting the text notifies the LogSearchWatcher added in onCreate.
        searchEdit.setText("push");
    }

    @Override
    protected void onCreate(android.os.Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_log);
        dateButton = (Button)findViewById(R.id.log_current_date_btn);
        dateButton.setOnClickListener(this);
        logText = (TextView)findViewById(R.id.log_content_text);
        logText.setMovementMethod(ScrollingMovementMethod.getInstance());
        scrollView = (ScrollView)findViewById(R.id.log_content_scroll_view);
        searchEdit = (EditText)findViewById(R.id.log_search_edit);
        searchEdit.addTextChangedListener(new LogSearchWatcher(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        date = new Date();
        // The pattern pads month and day to two digits, and the button shows the date that is
        // being viewed.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateStr = sdf.format(date);
        dateButton.setText(dateStr);
        // The first load happens at creation, with date set to the current time.
        loadLog();
    }

    public void refreshLog(View view)
    {
        loadLog();
    }

}
