/*
 * Asks for a phone number in the find-password flow, sends an SMS code to it, and reports back or
 * continue through IFindPasswordFlowCallback. Sending is throttled by the shared "phone_sms_code"
 * GlobalTimer task. While that task runs, the send button only shows how many seconds remain, and
 * a successful send starts a new 60-second task.
 */
package com.game.sdk.ui.activities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.game.sdk.api.IApiListener;
import com.game.sdk.api.impl.UserApi;
import com.game.sdk.common.log.Log;
import com.game.sdk.common.utils.GlobalTimer;
import com.game.sdk.common.utils.ResourceUtils;
import com.game.sdk.ui.base.BaseFragment;
import com.game.sdk.ui.utils.UGActivityHelper;
import com.game.sdk.ui.widgets.ExtendEditText;

public class PhoneNumInputFragment extends BaseFragment {

	private ExtendEditText txtPhoneNum;
	private Button btnSend;
	/**
	 * Null until setFlowCallback is called; both uses check for null, so the back and continue
	 * events are dropped without a callback.
	 */
	private IFindPasswordFlowCallback flowCallback;


	public void setFlowCallback(IFindPasswordFlowCallback flowCallback) {
		this.flowCallback = flowCallback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getResourceID(activity,
				"R.layout.ug_find_pwd_phone_view"), container, false);

		txtPhoneNum = (ExtendEditText) ResourceUtils.getViewByParent(view,
				"R.id.ug_phone_num");
		LinearLayout btnBack = (LinearLayout) ResourceUtils.getViewByParent(view, "R.id.ug_btn_back");
		btnBack.setClickable(true);
		btnSend = (Button) ResourceUtils.getViewByParent(view, "R.id.ug_phone_ok");


		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (flowCallback != null) {
					flowCallback.onPhoneNumBack();
				}
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty field stops the click here, before the cooldown is checked.
				if (UGActivityHelper.checkEmpty(activity, txtPhoneNum, "R.string.ug_phone_empty")) {
					return;
				}
				// leftSecs fills the tip's format string; with 42 seconds left, 42 appears in the
				// message. No request is sent until the task ends.
				GlobalTimer.TDelayTask task = GlobalTimer.getInstance().getTask("phone_sms_code");
				if (task != null) {
					ResourceUtils.showTip(activity, String.format(
							ResourceUtils.getString(activity, "R.string.ug_code_sent_quick_tip"),
							task.leftSecs));
				} else {
					doSendSMSCode(txtPhoneNum.getText().toString());
				}
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Registers the 60-second cooldown that the send button and PhoneLoginFragment check; the
	 * empty listener is enough, because only the task's presence matters.
	 */
	private void appendTimeDelay() {
		GlobalTimer.getInstance().delayRun("phone_sms_code", 60, new GlobalTimer.TTimerListener() {
			@Override
			public void onTimeOver() {
			}

			@Override
			public void onLeftTimeChanged(GlobalTimer.TDelayTask task) {
			}
		});
	}

	/**
	 * Works like PhoneLoginFragment's sender, except that the request type is 1 and continue
	 * passes the number that was sent rather than reading the field again. UI updates are posted
	 * to the main thread.
	 */
	private void doSendSMSCode(final String phoneNum) {
		showLoading();
		UserApi.sendSMSCode(1, phoneNum, new IApiListener() {
			@Override
			public void onSuccess(Object data) {
				Log.d("XSDK", "sdk sms code send success");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoading();
						appendTimeDelay();
						ResourceUtils.showTip(activity, "R.string.ug_code_sent");
						if (flowCallback != null) {
							flowCallback.onPhoneNumContinue(phoneNum);
						}
					}
				});
			}

			@Override
			public void onFailed(final int code, final String msg) {
				Log.e("XSDK", "sms code send failed. code:" + code + "; msg:" + msg);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoading();
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	public interface IFindPasswordFlowCallback {
		void onPhoneNumBack();

		void onPhoneNumContinue(String phoneNum);
	}
}
