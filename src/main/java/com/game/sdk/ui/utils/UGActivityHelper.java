package com.game.sdk.ui.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.game.sdk.common.utils.ResourceUtils;

public class UGActivityHelper {

	/**
	 * True, with the tip tipName ("R.string.x") shown, when the field is empty.
	 */
	public static boolean checkEmpty(Activity activity, EditText editText, String tipName) {
		if (TextUtils.isEmpty(editText.getText())) {
			ResourceUtils.showTip(activity, tipName);
			return true;
		}
		return false;
	}
}
