/*
 * Maps an action label to an operation code string. Submit, agree, null or the text "null" give
 * "14" when type is "1" and "1" otherwise. Each other known label maps to a fixed code, for
 * example "审批" to "8", and unknown labels fall back to "1".
 */
package com.c35.mtd.oa.util;

/**
 * 生成操作码
 * 
 */
public final class OperationCodeUtil {

  public static String getOperationCode(String action, String type) {
    String result = "1";
    if ("提交".equals(action) || "同意".equals(action) || action == null || "null".equals(action)) {
      result = "1".equals(type) ? "14" : "1";
    } else if ("审核".equals(action)) {
      result = "6";
    } else if ("确认".equals(action)) {
      result = "7";
    } else if ("审批".equals(action)) {
      result = "8";
    } else if ("操作".equals(action)) {
      result = "9";
    } else if ("归档".equals(action)) {
      result = "10";
    } else if ("不同意".equals(action)) {
      result = "15";
    } else if ("保留意见".equals(action)) {
      result = "16";
    }
    return result;
  }

}
