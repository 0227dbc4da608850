package com.c35.mtd.oa.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常日志: writes a caught exception with its stack trace to the day's log file (FileLogger).
 */
public final class CrashLogger {

    public static void logException(String tag, Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer, true));
        FileLogger.error(tag, writer.toString());
    }
}
