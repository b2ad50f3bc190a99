/*
 * Builds a trade number of exactly 20 characters from the given prefix, the current local time as
 * yyyyMMddHHmmss and a random integer's absolute value, padded with zeros or cut to length.
 */
package com.cyvelix.bubblegame.billing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class BillingUtil {
	private static final Random sRandom = new Random();

	public static String createTradeNo(final String pOrigin) {

		StringBuffer sb = new StringBuffer();
		sb.append(pOrigin);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
		Date nowdate = new Date();
		sb.append(df.format(nowdate));
		sb.append(Math.abs(sRandom.nextInt()));

		// pad with zeros up to 20 characters
		if (sb.length() < 20) {
			int offset = 20 - sb.length();
			for (int i = 0; i < offset; i++) {
				sb.append('0');
			}
		}

		// A two-character prefix plus 14 time digits leaves room for only the first four random
		// digits, and a prefix of 20 or more characters leaves no time at all.
		return sb.toString().substring(0, 20);

	}
	
}
