/*
 * Formats the current local time as yyyyMMdd'T'HHmmss. It also gives the difference in seconds
 * between two such strings, and returns 0 when either string does not parse.
 */
package com.special.c;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具, 格式为 RFC 2445 的本地时间 yyyyMMdd'T'HHmmss.
 */
public class CTime {

	private static final String FORMAT_2445 = "yyyyMMdd'T'HHmmss";

	/** 当前时间 */
	public String getFormat2445() {
		return new SimpleDateFormat(FORMAT_2445, Locale.US).format(new Date());
	}

	/** a 减 b 的秒数; 时间后面的文字(如 "SD600")被忽略 */
	public static int subtraction(String a, String b) {
		// Both strings are read in the device's default time zone, so the zone cancels out of the
		// difference except across a daylight-saving change.
		SimpleDateFormat format = new SimpleDateFormat(FORMAT_2445, Locale.US);
		try {
			// parse reads from the start and stops after the time, so a suffix is skipped.
			return (int) ((format.parse(a).getTime() - format.parse(b).getTime()) / 1000);
		} catch (ParseException e) {
			System.out.println("时间格式错误" + e.getMessage());
			return 0;
		}
	}
}
