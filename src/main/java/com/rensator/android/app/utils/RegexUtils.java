package com.rensator.android.app.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtils {

	// 通用数字表达式--不少于5位
	private static final String QQ_NATURAL = "[1-9][0-9]{4,}";
	private static final String IS_EMPTY = "";
	private static final String IS_MOBILE_NUMBER = "";
	private static final String IS_MOBILE_NUMBER_MASK = "****";
	private static final int IS_MOBILE_NUMBER_LENGTH = 11;
	protected static final String fbproperty = "";
	protected static final String attentionstore = "";

	public static boolean isQqNumber(String value) {
		return matchesRegex(QQ_NATURAL, value);
	}

	public static boolean matchesBlankRegex(String text) {
		return matchesRegex(IS_EMPTY, text);
	}

	public static boolean matchesBlankRegex2(String text) {
		return matchesRegex(fbproperty, text);
	}

	public static boolean isMaskedPhone(String text) {
		return matchesRegex(IS_MOBILE_NUMBER, text) || !TextUtils.isEmpty(text) && text.contains(IS_MOBILE_NUMBER_MASK)
				&& text.length() == IS_MOBILE_NUMBER_LENGTH;
	}

	public static boolean matchesBlankRegex3(String text) {
		return matchesRegex(attentionstore, text);
	}

	public static boolean matchesRegex(String regex, String value) {
		return !TextUtils.isEmpty(value) && Pattern.matches(regex, value);
	}

}
