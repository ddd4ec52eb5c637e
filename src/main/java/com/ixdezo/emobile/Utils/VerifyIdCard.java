/*
 * Validates in two steps: the format with a regex, then the check character.
 */
package com.ixdezo.emobile.Utils;

/**
 * Checks an 18-character resident ID number: 17 digits and a check character (0-9 or X) that
 * matches the weighted sum of the 17 digits.
 */
public class VerifyIdCard {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECKS = "10X98765432";

	public static boolean verify(String idCard) {
		// A null argument throws NullPointerException here; a lowercase x passes and is
		// upper-cased before the comparison.
		if (!idCard.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder, 0 to 10, indexes CHECKS: for example, a sum of 24 gives 24 % 11 = 2, so
		// the last character must be X.
		return CHECKS.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}
}
