/*
 * Static helpers used across the app: calendar math, human-readable sizes and timestamps, reading
 * a stream into text, copying a file into a directory and null-tolerant emptiness checks. The
 * methods share no state, so they can be called in any order, and each date formatter is created
 * per call.
 */
package com.c35.mtd.oa.util;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	public static final String TAG = CommonUtils.class.getSimpleName();
	
	public static String OPERATOR_CODE_MOBILE = "46000"; // 中国移动卡
	public static String OPERATOR_CODE_MOBILE_TD = "46002"; // 中国TD移动卡
	public static String OPERATOR_CODE_UNICOM = "46001"; // 中国联通卡
	public static String OPERATOR_CODE_TELECOM = "46003"; // 中国电信卡
		
	private static boolean enabled = true;
	
	
	/**
	 * Month is 1-based; values outside 1..12 return 0. February follows the Gregorian leap rule:
	 * 2024 gives 29, 1900 gives 28 (divisible by 100 but not 400), 2000 gives 29.
	 */
	public static int daysInMonth(int year, int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		case 2:
			boolean flag = (year % 4 == 0 && year % 100 != 0)
					|| (year % 400 == 0);
			return flag ? 29 : 28;
		}
		return 0;
	}

	/**
	 * Gives a Sunday-first 0..6 index: Sunday 0, Monday 1, through Saturday 6. This is the same as
	 * DAY_OF_WEEK minus 1.
	 */
	public static int getWeekdayIndex(final Calendar current) {
		int currentIndex = 0;
		switch (current.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY:
			currentIndex = 1;
			break;
		case Calendar.TUESDAY:
			currentIndex = 2;
			break;
		case Calendar.WEDNESDAY:
			currentIndex = 3;
			break;
		case Calendar.THURSDAY:
			currentIndex = 4;
			break;
		case Calendar.FRIDAY:
			currentIndex = 5;
			break;
		case Calendar.SATURDAY:
			currentIndex = 6;
			break;
		case Calendar.SUNDAY:
			currentIndex = 0;
			break;
		}
		return currentIndex;
	}

	/**
	 * Uses binary units with one decimal from KB up: 1536 gives "1.5 KB", and 5 * 1024 * 1024
	 * gives "5.0 MB". The GB bound 1024 * 1024 * 1024 still fits in an int.
	 */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return String.format("%d bytes", size, Locale.getDefault());
		} else if (size < 1024 * 1024) {
			return String
					.format("%.1f KB", ((float) size) / 1024, Locale.getDefault());
		} else if (size < 1024 * 1024 * 1024) {
			return String.format("%.1f MB", ((float) size) / (1024 * 1024),
					Locale.getDefault());
		} else {
			return String.format("%.1f GB", ((float) size) / (1024 * 1024
					* 1024), Locale.getDefault());
		}
	}
	
	/**
	 * 读取流到string
	 */
	public static String readStreamToString(InputStream is) {
		// Every line, the last included, gets "\n", so the text always ends with a newline unless
		// it is empty. On a read error content stays "", and whatever was read is dropped. The
		// stream is left open for the caller.
		String content = "";
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),
				8192);
		StringBuilder sb = new StringBuilder();
		try {
			String line = reader.readLine();
			while (line != null) {

				sb.append(line + "\n");
				line = reader.readLine();
			}
			content = sb.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return content;
	}

	/**
	 * 格式化时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(Date date) {
		// Any formatting failure, such as a null date, yields null rather than an exception.
		String time = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			time = sdf.format(date);
		} catch (Exception e) {
			time = null;
		}

		return time;
	}

	public static void goToHome(Context context) {
		Intent home = new Intent();
		home.setAction("android.intent.action.MAIN");
		home.addCategory("android.intent.category.HOME");
		context.startActivity(home);
	}

	/**
	 * Copies only when dest does not exist yet; an existing dest returns false and is left
	 * untouched. True means every byte was copied; any open or I/O failure returns false.
	 */
	private static boolean copyFile(File dest, File src) {
		InputStream in = null;
		OutputStream out = null;
		// Walks up from dest to the nearest existing ancestor. If dest's own parent exists, the
		// empty file is created. Otherwise dest's parent directories are made and FileOutputStream
		// creates the file.
		if (!dest.exists()) {
			boolean isFile = true;
			File f = dest;
			while (f.exists() == false) {
				if (f.getParentFile().exists() == false) {
					f = f.getParentFile();
					isFile = false;
				} else {
					if (isFile == true) {
						try {
							f.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						dest.getParentFile().mkdirs();
					}
					break;
				}
			}
			try {
				in = new FileInputStream(src);
				out = new FileOutputStream(dest);

				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
				return true;
			} catch (FileNotFoundException fe) {
				fe.printStackTrace();
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (IOException ioe) {
				ioe.printStackTrace();
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return false;
	}

	/**
	 * 复制文件到指定目录
	 * 
	 * @param filePath
	 *            目标路径前缀
	 * @param file
	 *            源文件
	 * @param newfile
	 *            新文件名, 为空时使用源文件名
	 * @return 文件已在目标处时为 true (同名文件已存在时不复制)
	 */
	public static boolean copyFileToDir(String filePath, File file, String newfile) {
		// The path is built by plain concatenation, so filePath must end with a separator, as in
		// "/sdcard/docs/" plus "a.pdf".
		File dest = null;
		if (newfile != null && !"".equals(newfile)) {
			dest = new File(filePath + newfile);
		} else {
			dest = new File(filePath + file.getName());
		}
		// An existing file at dest returns true without copying, so a file with the same name is
		// kept.
		return dest.isFile() || copyFile(dest, file);
	}

	public static boolean isValidEmail(String checkString) {
		String EMAIL_REGEX = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]*@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern pattern;
		Matcher matcher;
		pattern = Pattern.compile(EMAIL_REGEX);
		matcher = pattern.matcher(checkString);
		return matcher.matches();
	}
	
	/**
	 * A null list counts as empty; isMapEmpty treats a null map the same way.
	 */
	public static boolean isListEmpty(ArrayList list){
		if(list == null || list.size() <= 0){
			return true;
		}else {
			return false;
		}
	}
	
	public static boolean isMapEmpty(Map map){
		if(map == null || map.size() <= 0){
			return true;
		}else {
			return false;
		}
	}
	
    /**
     * pattern4 is copied twice into {2000, 500, 2000, 500} and its first entry is zeroed, giving
     * {0, 500, 2000, 500}. In Android's off/on vibration format this starts at once, vibrates 500
     * ms, pauses 2000 ms and vibrates 500 ms more.
     */
    public static long[] getVibratePattern() {
        final long[] pattern0 = { 300L, 200L };
        final long[] pattern1 = { 100L, 200L };
        final long[] pattern2 = { 100L, 500L };
        final long[] pattern3 = { 200L, 200L };
        final long[] pattern4 = { 2000L, 500L };
        final long[] pattern5 = { 500L, 500L };
        long[] pattern = new long[pattern4.length * 2];
        for (int i = 0; i < 2; i++) {
            System.arraycopy(pattern4, 0, pattern, pattern4.length * i, pattern4.length);
        }
        pattern[0] = 0L;
        return pattern;
    }
	/**
	 * 获取今日日期
	 */
	public static String getCurrentDate() {
		Date date = new Date() ;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		return sdf.format(date) ;
	}
	
	public static boolean isBlank(String str){
		// Whitespace-only strings count as blank because trim strips them to length 0.
		return str==null||str.length()<=0||str.trim().length()<=0;
    }


	/**
	 * 获取当前日期时间
	 */
	public static String getCurrentDateTime() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		return sdf.format(date);
	}
}
