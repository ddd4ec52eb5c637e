/*
 * Regex checks for user input: a mobile number and a plain decimal number.
 */
package com.ZalteZa.Utils;

import java.util.regex.Pattern;

public class Utils {
	/**
	 * Compiled once and shared; because of ^ and $ the match covers the whole string, so
	 * surrounding spaces make it fail.
	 */
	private static final Pattern MOBILE = Pattern
			.compile("^0?(13[0-9]|15[012356789]|18[012356789]|14[57]|17[0678])[0-9]{8}$");
	private static final Pattern NUMBER = Pattern.compile("^-?[0-9]+(\\.[0-9]+)?$");

	/** A Chinese mobile number: 11 digits with a known prefix, optionally led by 0. */
	public static boolean isMobile(String mobile) {
		return MOBILE.matcher(mobile).matches();
	}

	/** Whole or decimal number such as "12", "-3" or "1234.5"; "" and "1." are not. */
	public static boolean isNumber(String str) {
		return NUMBER.matcher(str).matches();
	}
}
