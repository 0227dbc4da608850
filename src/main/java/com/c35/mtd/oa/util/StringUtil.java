/*
 * Static helpers that turn affair data into display text: localized tags, overdue hints and a
 * system-affair label, plus space removal and percent-encoding of wide characters.
 */
package com.c35.mtd.oa.util;

import android.content.Context;

import com.c35.mtd.oa.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String工具类
 * 
 */
public final class StringUtil {

  /**
   * 本地化待办事物标签
   * 
   * @param affairTag
   * @return
   */
  public static String localizeAffairTag(Context context, String affairTag) {
    String affairtag = affairTag;
    // Blank tags become empty, the three known bracketed tags are rebuilt around localized text,
    // and any other tag comes back unchanged.
    if (CommonUtils.isBlank(affairTag)) {
      affairtag = "";
    } else if (affairTag.equals("[退回]")) {
      affairtag = "[" + context.getString(R.string.affair_info_rollback) + "]";
    } else if (affairTag.equals("[委托]")) {
      affairtag = "[" + context.getString(R.string.affair_info_entrust) + "]";
    } else if (affairTag.equals("[召回]")) {
      affairtag = "[" + context.getString(R.string.affair_info_recall) + "]";
    }
    return affairtag;
  }

  /**
   * 超期提示
   * 
   * @param context
   * @param affRemindTime
   * @param startDate
   * @return
   */
  public static String timeoutHint(Context context, String affRemindTime, String startDate) {
    String str = "";
    long timeout;
    if (affRemindTime == null || "".equals(affRemindTime)) {
      str = "";
    } else {
      // The remind value is read as a span in milliseconds; text that is not a number throws
      // NumberFormatException.
      long millise = Long.parseLong(affRemindTime);
      timeout = millise;
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      try {
        long startTime = sdf.parse(startDate).getTime();
        // 超期
        if (new Date().getTime() - startTime > timeout) {
          str = context.getResources().getString(R.string.time_out);
        } else {
          str = "";
        }
      } catch (ParseException e) {
        e.printStackTrace();
        // A start date that can't be parsed gives "---" instead of a hint.
        str = "---";
      }
    }
    return str;
  }

  /**
   * 过滤指定字符串所有空格
   * 
   * @param str
   * @return
   */
  public static String removeSpaces(String str) {
    // Only the ASCII space is removed, so " a b " gives "ab" while tabs inside stay; a null input
    // throws.
    return str.trim().replaceAll(" ", "");
  }

  /**
   * 判断是不是系统事项
   * 
   * @param messageTag
   * @return
   */
  public static String systemAffairName(Context context, String messageTag) {
    return ("1".equals(messageTag)) ? context.getString(R.string.system_affair) : "";
  }
  

  /**
   * 对中文等字符进行URL编码，其余字符保持不变
   */
  public static String encodeChinese(String strText){    
    StringBuffer encode_str = new StringBuffer();
    for (char c : strText.toCharArray()) {
      // Characters from U+0391 to U+FFE5 are encoded one at a time as UTF-8 and all others are
      // kept, so "中a" becomes "%E4%B8%ADa".
      if (c >= 0x0391 && c <= 0xFFE5) {
        try {
          encode_str.append(URLEncoder.encode(c + "", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      } else {
        encode_str.append(c);
      }
    }
    return encode_str.toString();
  }
  
}
