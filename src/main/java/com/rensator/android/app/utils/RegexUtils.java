/*
 * Static validators that test whole strings against regular expressions through one shared helper,
 * which rejects null or empty input before matching.
 */
package com.rensator.android.app.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtils {

	// 通用数字表达式--不少于5位
	private static final String QQ_NATURAL = "[1-9][0-9]{4,}";
	private static final String IS_ID_CARD_NUMBER = "";
	private static final String IS_MOBILE_NUMBER = "";
	private static final String IS_MOBILE_NUMBER_MASK = "****";
	private static final int IS_MOBILE_NUMBER_LENGTH = 11;
	protected static final String IS_PHONE_NUMBER = "";
	protected static final String IS_EMAIL = "";

	public static boolean isQqNumber(String value) {
		// Needs at least five digits with no leading zero: "10000" passes, while "9999" and
		// "01234" fail.
		return matchesRegex(QQ_NATURAL, value);
	}

	public static boolean isIdCardNumber(String text) {
		return matchesRegex(IS_ID_CARD_NUMBER, text);
	}

	public static boolean isPhoneNumber(String text) {
		return matchesRegex(IS_PHONE_NUMBER, text);
	}

	public static boolean isMaskedPhone(String text) {
		// Because && binds tighter than ||, a value passes either by the mobile pattern or by
		// being exactly 11 characters containing "****", as in "138****5678".
		return matchesRegex(IS_MOBILE_NUMBER, text) || !TextUtils.isEmpty(text) && text.contains(IS_MOBILE_NUMBER_MASK)
				&& text.length() == IS_MOBILE_NUMBER_LENGTH;
	}

	public static boolean isEmail(String text) {
		return matchesRegex(IS_EMAIL, text);
	}

	public static boolean matchesRegex(String regex, String value) {
		// Empty or null input returns false before any matching; otherwise the entire value must
		// match, not just a part.
		return !TextUtils.isEmpty(value) && Pattern.matches(regex, value);
	}

}
