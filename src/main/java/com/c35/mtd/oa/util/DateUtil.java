package com.c35.mtd.oa.util;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;

import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.R;
import com.c35.mtd.oa.activity.AffairDetailActivity;
import com.c35.mtd.oa.activity.BaseActivity;
import com.c35.mtd.oa.entity.Affair;
import com.c35.mtd.oa.entity.AffairEntity;
import com.c35.mtd.oa.entity.FormItem;
import com.c35.mtd.oa.widget.AffairInfoView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具类: dates and durations, display text, SQL escaping, the app's folder on the sdcard,
 * attachment types and form values.
 */
public final class DateUtil {

    /** 程序在sdcard上的根目录, ending with "/" */
    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/35.com/35oa/";

    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";

    /**
     * 截短显示: text longer than length is cut to length characters and gets "..."; null gives "".
     */
    public static String truncate(String text, int length) {
        if (text == null) {
            return "";
        }
        if (text.length() > length) {
            return text.substring(0, length) + "...";
        }
        return text;
    }

    /**
     * Shows a date from the server ("yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss" and the like, read
     * by its digits) in the given pattern. Text that is no date comes back unchanged.
     */
    public static String formatDate(String date, String pattern) {
        Date d = parseDate(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }

    /** Reads a date by its digits (yyyyMMdd[HHmm[ss]]); null when it holds none. */
    private static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        String digits = date.replaceAll("[^0-9]", "");
        String source;
        if (digits.length() >= 14) {
            source = "yyyyMMddHHmmss";
        } else if (digits.length() >= 12) {
            source = "yyyyMMddHHmm";
        } else if (digits.length() >= 8) {
            source = "yyyyMMdd";
        } else {
            return null;
        }
        try {
            return new SimpleDateFormat(source, Locale.getDefault()).parse(digits.substring(0, source.length()));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 时长: minutes as "1天2小时3分", or "5分钟" below an hour. Text that is no number comes back
     * unchanged.
     */
    public static String formatDuration(String minutes, String dayLabel, String hourLabel, String minuteLabel,
            String minutesLabel) {
        long total;
        try {
            total = Long.parseLong(minutes.trim());
        } catch (Exception e) {
            return minutes == null ? "" : minutes;
        }
        return formatMinutes(total, dayLabel, hourLabel, minuteLabel, minutesLabel);
    }

    /**
     * 办理用时 of an affair: usedTime in minutes, or else duration as the two-argument form shows
     * it; a time limit in minutes (limitTime above 0) follows after "/".
     */
    public static String formatDuration(String limitTime, String duration, String usedTime, String dayLabel,
            String hourLabel, String minuteLabel, String minutesLabel) {
        String text;
        try {
            text = formatMinutes(Long.parseLong(usedTime.trim()), dayLabel, hourLabel, minuteLabel, minutesLabel);
        } catch (Exception e) {
            text = formatDuration(duration, dayLabel, hourLabel, minuteLabel, minutesLabel);
        }
        try {
            long limit = Long.parseLong(limitTime.trim());
            if (limit > 0) {
                text = text + "/" + formatMinutes(limit, dayLabel, hourLabel, minuteLabel, minutesLabel);
            }
        } catch (Exception e) {
            // no time limit
        }
        return text;
    }

    /**
     * 待办等待时间: from when the affair reached its node until now. The pending row keeps that in
     * nodeStartTime, and the time it was received in receiveTime, which counts when nodeStartTime
     * is no date; the flow name does not change the wait.
     */
    public static String formatWaitTime(String receiveTime, String flowName, String nodeStartTime,
            String dayLabel, String hourLabel, String minuteLabel, String minutesLabel) {
        return formatMinutes(getWaitMinutes(receiveTime, nodeStartTime), dayLabel, hourLabel, minuteLabel,
                minutesLabel);
    }

    /** The wait of formatWaitTime in whole hours. */
    public static long getWaitHours(String receiveTime, String flowName, String nodeStartTime) {
        return getWaitMinutes(receiveTime, nodeStartTime) / 60;
    }

    private static long getWaitMinutes(String receiveTime, String nodeStartTime) {
        Date start = parseDate(nodeStartTime);
        if (start == null) {
            start = parseDate(receiveTime);
        }
        if (start == null) {
            return 0;
        }
        return Math.max(0, (System.currentTimeMillis() - start.getTime()) / 60000);
    }

    private static String formatMinutes(long total, String dayLabel, String hourLabel, String minuteLabel,
            String minutesLabel) {
        if (total < 0) {
            total = 0;
        }
        long days = total / (24 * 60);
        long hours = total / 60 % 24;
        long minutes = total % 60;
        if (days == 0 && hours == 0) {
            return minutes + minutesLabel;
        }
        StringBuffer sb = new StringBuffer();
        if (days > 0) {
            sb.append(days).append(dayLabel);
        }
        if (hours > 0) {
            sb.append(hours).append(hourLabel);
        }
        if (minutes > 0) {
            sb.append(minutes).append(minuteLabel);
        }
        return sb.toString();
    }

    /**
     * Domain part of an e-mail address, trimmed and in lower case: " a@Mail.Example" gives
     * "mail.example".
     */
    public static String extractDomain(String email) {
        return email.substring(email.indexOf('@') + 1).trim().toLowerCase();
    }

    /** Text for a quoted SQL literal: ' is doubled; null gives "". */
    public static String escapeSql(String text) {
        return text == null ? "" : text.replace("'", "''");
    }

    /** Text for a quoted LIKE pattern with escape '/': /, % and _ match themselves. */
    public static String escapeLike(String text) {
        return escapeSql(text).replace("/", "//").replace("%", "/%").replace("_", "/_");
    }

    /**
     * 删除数据库: the copy in the app's database folder and the one on the sdcard (BaseDbHelper
     * keeps its databases there when the card is mounted).
     */
    public static void deleteTable(String dbName) {
        OAApp.appContext.deleteDatabase(dbName);
        SQLiteDatabase.deleteDatabase(new File(rootPath + dbName));
    }

    /** Deletes a file given by its absolute path, or by its path under rootPath. */
    public static void deleteFile(String path) {
        FileUtils.deleteFile(path.startsWith("/") ? path : rootPath + path);
    }

    /** Saves the stream as rootPath/<current user>/path. */
    public static void writeToSdCard(String path, InputStream in) throws IOException {
        writeFile(new File(rootPath + OAApp.getUserName(OAApp.appContext) + "/" + path), in);
    }

    /** Saves the stream as <app files>/<current user>/path, for when there is no sdcard. */
    public static void writeToInternal(String path, InputStream in) throws IOException {
        writeFile(new File(OAApp.appContext.getFilesDir(), OAApp.getUserName(OAApp.appContext) + "/" + path), in);
    }

    private static void writeFile(File file, InputStream in) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }

    /** MIME type by file extension; the any-type pattern when the extension is unknown. */
    public static String getMimeType(File file) {
        String name = file.getName();
        String type = null;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        }
        return type == null ? "*/*" : type;
    }

    /** Shows the icon of the file's type (the groups the directory picker uses) on the button. */
    public static void setFileTypeIcon(Button button, String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase();
        int icon;
        if (name.endsWith("pdf")) {
            icon = R.drawable.file_pdf;
        } else if (name.endsWith("txt")) {
            icon = R.drawable.file_txt;
        } else if (name.endsWith("doc") || name.endsWith("docx")) {
            icon = R.drawable.file_word;
        } else if (name.endsWith("xls") || name.endsWith("xlsx")) {
            icon = R.drawable.file_excel;
        } else if (name.endsWith("ppt") || name.endsWith("pptx")) {
            icon = R.drawable.file_powerpoint;
        } else if (name.endsWith("zip") || name.endsWith("rar") || name.endsWith("apk")) {
            icon = R.drawable.file_package;
        } else if (name.endsWith("png") || name.endsWith("jpg") || name.endsWith("bmp") || name.endsWith("jpeg")
                || name.endsWith("gif")) {
            icon = R.drawable.file_image;
        } else if (name.endsWith("mp3") || name.endsWith("wma") || name.endsWith("wav") || name.endsWith("mid")
                || name.endsWith("midi") || name.endsWith("amr") || name.endsWith("m4a") || name.endsWith("ogg")) {
            icon = R.drawable.file_music;
        } else if (name.endsWith("avi") || name.endsWith("rm") || name.endsWith("rmvb") || name.endsWith("mpeg")
                || name.endsWith("mpg") || name.endsWith("mov") || name.endsWith("mp4") || name.endsWith("3gp")) {
            icon = R.drawable.file_video;
        } else {
            icon = R.drawable.file_blank;
        }
        button.setBackgroundResource(icon);
    }

    /**
     * 大写金额转小写, the reverse of ChineseMoneyFormatter.toChineseAmount:
     * "壹仟零伍元叁角" gives "1005.3". Characters that are no digit or unit are skipped.
     */
    public static String toPlainAmount(String amount) {
        long total = 0;
        long section = 0;
        long digit = 0;
        int[] decimals = new int[3];
        for (int i = 0; i < amount.length(); i++) {
            char c = amount.charAt(i);
            int d = DIGITS.indexOf(c);
            if (d >= 0) {
                digit = d;
            } else if (c == '拾') {
                section += digit * 10;
                digit = 0;
            } else if (c == '佰') {
                section += digit * 100;
                digit = 0;
            } else if (c == '仟') {
                section += digit * 1000;
                digit = 0;
            } else if (c == '万') {
                total += (section + digit) * 10000;
                section = 0;
                digit = 0;
            } else if (c == '亿') {
                total = (total + section + digit) * 100000000L;
                section = 0;
                digit = 0;
            } else if (c == '元') {
                total += section + digit;
                section = 0;
                digit = 0;
            } else if (c == '角' || c == '分' || c == '厘') {
                decimals["角分厘".indexOf(c)] = (int) digit;
                digit = 0;
            }
        }
        total += section + digit;
        String fraction = "" + decimals[0] + decimals[1] + decimals[2];
        while (fraction.endsWith("0")) {
            fraction = fraction.substring(0, fraction.length() - 1);
        }
        return fraction.length() == 0 ? String.valueOf(total) : total + "." + fraction;
    }

    /**
     * Keeps the values shown in the form's input views (layoutMap: field id to view) in the
     * affair's writable fields, so that what is saved next holds what the user entered.
     * checkbox and select-multiple values are split on commas, as the draft stores them.
     */
    public static void saveLayoutMap(Affair affair, Map layoutMap) {
        if (affair == null || layoutMap == null) {
            return;
        }
        for (Iterator it = affair.writeFields.values().iterator(); it.hasNext();) {
            FormItem item = (FormItem) it.next();
            View view = (View) layoutMap.get(item.id);
            if (view == null) {
                continue;
            }
            String value = getFieldValue(item, view);
            item.values.clear();
            if (!"".equals(value)) {
                if ("checkbox".equalsIgnoreCase(item.type) || "select-multiple".equalsIgnoreCase(item.type)) {
                    String[] parts = value.split(",");
                    for (int i = 0; i < parts.length; i++) {
                        item.values.add(parts[i]);
                    }
                } else {
                    item.values.add(value);
                }
            }
        }
    }

    /**
     * The value of a writable field as the submit sends it. A table (embeddedtable) and the
     * totals TableActivity returns with it (hidden) keep their values in the item: the rows are
     * joined with "|", which TableActivity keeps out of the cells. text-calculate,
     * text-finance_money and text-bankcard are read from their inputs as text-character is; the
     * rest as BaseActivity.getFieldValue reads them.
     */
    public static String getFieldValue(FormItem item, View view) {
        if ("embeddedtable".equalsIgnoreCase(item.type) || "hidden".equalsIgnoreCase(item.type)) {
            return TextUtils.join("|", item.values);
        }
        if ("text-calculate".equalsIgnoreCase(item.type)) {
            EditText editText = (EditText) view.findViewById(R.id.field_item_charactor_content);
            return editText == null ? "" : editText.getText().toString();
        }
        if ("text-finance_money".equalsIgnoreCase(item.type) || "text-bankcard".equalsIgnoreCase(item.type)) {
            EditText editText = (EditText) view.findViewById("text-bankcard".equalsIgnoreCase(item.type)
                    ? R.id.field_item_bankcard_content : R.id.field_item_finance_money_content);
            return editText == null ? "" : editText.getText().toString();
        }
        return BaseActivity.getFieldValue(item, view);
    }

    /** Stores the field as the affair's writable field of that id. */
    public static void saveField(AffairEntity affair, FormItem item) {
        affair.writeFields.put(item.id, item);
    }

    /**
     * 事项导出: writes every field the form shows (name：value a line; hidden totals are left out),
     * the read-only ones first, to a text file under rootPath/<user>/affairExport/ and shows its path.
     */
    public static void exportAffair(AffairDetailActivity activity) {
        AffairEntity affair = activity.getAffairInfoView().affair;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < affair.viewFields.size(); i++) {
            FormItem field = affair.viewFields.get(i);
            sb.append(field.name).append("：").append(AffairInfoView.getFieldValueText(field)).append("\n");
        }
        for (Iterator it = affair.writeFields.values().iterator(); it.hasNext();) {
            FormItem field = (FormItem) it.next();
            if ("hidden".equalsIgnoreCase(field.type)) {
                continue;
            }
            sb.append(field.name).append("：").append(getFieldValue(field, (View) AffairInfoView.fieldViews.get(field.id)))
                    .append("\n");
        }
        String path = "affairExport/" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date())
                + ".txt";
        try {
            writeToSdCard(path, new ByteArrayInputStream(sb.toString().getBytes("UTF-8")));
            ToastUtil.showToast(rootPath + OAApp.getUserName(activity) + "/" + path);
        } catch (IOException e) {
            CrashLogger.logException("DateUtil", e);
        }
    }
}
