/*
 * Runs the Luhn check from the rightmost digit, doubling every second digit and taking 9 off any
 * doubled digit above 9.
 */
package com.privalix.passenger.tool;

/**
 * Text checks.
 */
public class StringUtils {

	/**
	 * True when the bank-card number is all digits and its last digit is the Luhn check digit of
	 * the others.
	 */
	public static boolean checkBankCard(String cardNo) {
		// A string with fewer than two digits or with any non-digit fails.
		if (cardNo == null || !cardNo.matches("\\d{2,}"))
			return false;
		int sum = 0;
		boolean doubled = false;
		for (int i = cardNo.length() - 1; i >= 0; i--) {
			int digit = cardNo.charAt(i) - '0';
			if (doubled) {
				digit *= 2;
				if (digit > 9)
					digit -= 9;
			}
			sum += digit;
			doubled = !doubled;
		}
		return sum % 10 == 0;
	}
}
