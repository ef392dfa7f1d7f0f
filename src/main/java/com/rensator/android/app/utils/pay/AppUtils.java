/*
 * Small helpers for showing a simple alert dialog, logging at info level, and parsing JSON with a
 * fallback to an empty object.
 */
package com.rensator.android.app.utils.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.growingio.android.sdk.agent.VdsAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
	public static void showDialog(Activity context, String title, String message, int iconId) {

		// Any exception while building or showing the dialog is swallowed, so callers get no
		// failure signal.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(iconId);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveButton("", null);
			if (!(builder instanceof AlertDialog.Builder)) {
				builder.show();
			} else {
				VdsAgent.showAlertDialogBuilder(builder);
			}
		} catch (Exception e) {
		}

	}

	public static void logInfo(String tag, String info) {
		Log.i(tag, info);
	}
	public static JSONObject parseJsonSafe(String jsonstr) {
		JSONObject json;
		try {
			json = new JSONObject(jsonstr);
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed text yields an empty JSONObject instead of an exception.
			json = new JSONObject();
		}
		return json;
	}

}
