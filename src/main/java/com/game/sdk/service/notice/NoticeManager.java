/*
 * Fetches the notice configured for a position type and shows it in a web dialog. When the server
 * returns no notice or the request fails, the optional callback is told at once that the notice
 * closed, so callers waiting on it can continue. When a notice exists, the callback is handed to
 * the dialog instead.
 */
package com.game.sdk.service.notice;

import android.app.Activity;

import com.game.sdk.api.IApiListener;
import com.game.sdk.api.impl.UserApi;
import com.game.sdk.common.log.Log;
import com.game.sdk.data.UMessage;
import com.game.sdk.ui.activities.dialog.NoticeWebDialog;

public class NoticeManager {

    private static NoticeManager instance;

    /**
     * Creates the shared instance on the first call.
     */
    public static NoticeManager getInstance() {

        if (instance == null) {
            instance = new NoticeManager();
        }

        return instance;
    }

    /**
     * 获取游戏的启动游戏公告
     *
     * @param context
     */
    public void checkAndShowNotice(Activity context, int posType){
        // Passes a null callback, so nothing is notified when the notice closes or is skipped.
        checkAndShowNotice(context, posType, null);
    }

    /**
     * 获取游戏的启动游戏公告
     *
     * @param context
     */
    public void checkAndShowNotice(final Activity context, final int posType, final INoticeCallback noticeCallback) {

        UserApi.getMessage(posType, new IApiListener<UMessage>() {
            @Override
            public void onSuccess(final UMessage data) {
                Log.d("XSDK", "ug get notice success." + (data == null ? "" : data.toString()));
                if (data == null) {
                    if (noticeCallback != null) {
                        noticeCallback.onNoticeClosed();
                    }
                } else {

                    // Shown through runOnUiThread so the dialog is built on the activity's UI
                    // thread, whatever thread delivers onSuccess.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NoticeWebDialog.showDialog(context, data.getTitle(), data.getContent(), noticeCallback);
                        }
                    });

                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e("XSDK", "checkAndShowNotice failed. code:" + code + ";msg:" + msg);
                if (noticeCallback != null) {
                    noticeCallback.onNoticeClosed();
                }
            }
        });

    }

    /**
     * 公告窗口关闭事件
     *
     */
    public interface INoticeCallback {

        /**
         * 公告关闭事件
         */
        void onNoticeClosed();

    }



}
