package com.game.sdk.ui.activities.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

/**
 * A protocol page (user agreement, privacy policy) in a dialog with its title.
 */
public class ProtocolWebDialog {

	public static void showDialog(Activity activity, String title, String url) {
		WebView webView = new WebView(activity);
		webView.loadUrl(url);
		create(activity, title, webView).show();
	}

	/**
	 * A dialog with the title, the web view and a button that closes it.
	 */
	static AlertDialog create(Activity activity, String title, WebView webView) {
		return new AlertDialog.Builder(activity).setTitle(title).setView(webView)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
