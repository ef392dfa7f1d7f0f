/*
 * Holds one public static push-message key string.
 */
package com.rensator.android.app.utils.prefs;

public final class PushConstants {
	/**
	 * XiaoMi推送消息获取key
	 */
	public static String xiaomiMessageKey = "GET_MESSAGE_FROM_XIAOMI";
}
