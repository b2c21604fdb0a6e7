package com.game.sdk.ui.activities.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.game.sdk.service.notice.NoticeManager;

/**
 * A notice's HTML content in a dialog with its title. Closing it calls the callback, when there is one.
 */
public class NoticeWebDialog {

	public static void showDialog(Activity activity, String title, String content,
			final NoticeManager.INoticeCallback callback) {
		WebView webView = new WebView(activity);
		webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		AlertDialog dialog = ProtocolWebDialog.create(activity, title, webView);
		dialog.setOnDismissListener(d -> {
			if (callback != null) {
				callback.onNoticeClosed();
			}
		});
		dialog.show();
	}
}
