/*
 * Appends timestamped log lines to one private app file per calendar day, and can read back or
 * empty the file for a given day. info and error write the line to the file first and then send
 * the same message to logcat. The static synchronized methods share the class lock, so file access
 * and the shared SimpleDateFormat instances are used by one thread at a time. Failures are caught
 * and reported to logcat under the "XLog" tag instead of being thrown.
 */
package com.c35.mtd.oa.util;

import android.content.Context;
import android.util.Log;

import com.c35.mtd.oa.OAApp;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 写日志到文件<br>
 * 
 * 日志文件按天存储，采用xlogXXXX-XX-XX格式命名。
 * 
 * 线程安全类
 * 
 * 
 */
public final class FileLogger {

  /**
   * SimpleDateFormat holds mutable state, and both instances are used only inside the synchronized
   * methods.
   */
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

  /**
   * 读取指定日期的日志
   * 
   * @param d
   * @return
   */
  public synchronized static String readLog(Date d) {
    String fileName = getLogFileName(d);
    FileInputStream is = null;
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      try {
        is = OAApp.appContext.openFileInput(fileName);
        byte[] buffer = new byte[1024 * 10];
        int len;
        // Reads 10 KB at a time until read reports no more bytes; the bytes are decoded with the
        // platform default charset.
        while ((len = is.read(buffer)) > 0) {
          bos.write(buffer, 0, len);
        }
        return new String(bos.toByteArray());
      } catch (FileNotFoundException e) {
        // A missing day file returns a fixed message, not an error; any other failure returns the
        // stack trace as text.
        return "未找到对应的日志文件";
      } catch (Exception e) {
        Log.e("XLog", "获取日志文本异常", e);
        StringWriter w = new StringWriter();
        e.printStackTrace(new PrintWriter(w, true));
        return w.toString();
      }
    } finally {
      if (null != is) {
        try {
          is.close();
        } catch (IOException e) {
          Log.e("XLog", "获取日志文本异常", e);
        }
      }
    }
  }

  /**
   * 写普通信息
   * 
   * @param tag
   * @param msg
   */
  public static void info(String tag, String msg) {
    writeLog("INFO", tag, msg);
    Log.i(tag, msg);
  }

  private synchronized static void writeLog(String logLevel, String tag, String msg) {
    // 获取文件名字，按天算
    Date d = new Date();

    String fileName = getLogFileName(d);
    
    FileOutputStream out = null;
    try {
      // MODE_APPEND keeps the earlier lines of the same day and adds lines such as "INFO 09:15:02
      // Sync done".
      out = OAApp.appContext.openFileOutput(fileName, Context.MODE_APPEND);
      out.write((logLevel + " " + timeFormat.format(d) + " " + tag + " " + msg + "\n").getBytes());
      out.flush();
    } catch (Exception e) {
      Log.e("XLog", "添加日志异常", e);
    } finally {
      try {
        if (null != out) {
          out.close();
        }
      } catch (IOException e) {
        Log.e("XLog", "关闭日志文件异常", e);
      }
    }
  }
  
  /**
   * 写错误信息
   * 
   * @param tag
   * @param msg
   */
  public static void error(String tag, String msg) {
    writeLog("ERROR", tag, msg);
    Log.e(tag, msg);
  }

  public synchronized static void clearLog(Date d) {
    String fileName = getLogFileName(d);
    FileOutputStream out = null;
    try {
      // MODE_PRIVATE opens the file without appending, so writing zero bytes leaves it empty.
      out = OAApp.appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
      out.write(("").getBytes());
      out.flush();
    } catch (Exception e) {
      Log.e("XLog", "清空日志异常", e);
    } finally {
      try {
        if (null != out) {
          out.close();
        }
      } catch (IOException e) {
        Log.e("XLog", "关闭日志文件异常", e);
      }
    }
  }

  private synchronized static String formatDate(Date date) {
    return dateFormat.format(date);
  }

  private static String getLogFileName(Date d) {
    // Names are "xlog" followed by the yyyy-MM-dd form of the given day.
    return "xlog" + formatDate(d);
  }
}
