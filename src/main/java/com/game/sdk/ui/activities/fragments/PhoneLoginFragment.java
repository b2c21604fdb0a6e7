/*
 * Builds the phone-number login screen and hands every navigation and login outcome to an
 * IPhoneLoginFlowCallback set by the host. onCreateView inflates the layout, shows or hides the
 * other login entries from GlobalConfig flags, and wires the buttons. WeChat, TapTap and the main
 * login button all require the protocol checkbox to be ticked before they act. The main button
 * either requests an SMS code and then continues, or continues at once when a "phone_sms_code"
 * timer task is already running, the same key PhoneNumInputFragment uses. setHideBack and
 * setPhoneNum may be called before the view exists; their values are stored and applied later.
 */
package com.game.sdk.ui.activities.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.api.IApiListener;
import com.game.sdk.api.impl.UserApi;
import com.game.sdk.app.GlobalConfig;
import com.game.sdk.common.log.Log;
import com.game.sdk.common.utils.GlobalTimer;
import com.game.sdk.common.utils.ResourceUtils;
import com.game.sdk.data.UUser;
import com.game.sdk.service.login.taptap.ITapLoginListener;
import com.game.sdk.service.login.taptap.TapLoginPlugin;
import com.game.sdk.service.login.weixin.IWXLoginListener;
import com.game.sdk.service.login.weixin.WXLoginPlugin;
import com.game.sdk.ui.activities.dialog.ProtocolWebDialog;
import com.game.sdk.ui.base.BaseFragment;
import com.game.sdk.ui.utils.UGActivityHelper;
import com.game.sdk.ui.widgets.ExtendEditText;

public class PhoneLoginFragment extends BaseFragment {

	private Button btnLogin;
	private LinearLayout btnLoginBack;
	private ExtendEditText txtPhoneNum;
	/**
	 * Null until setFlowCallback is called; every use checks for null, so events are dropped
	 * silently when no callback is set.
	 */
	private IPhoneLoginFlowCallback flowCallback;
	private CheckBox checkProtocol;
	/**
	 * Kept so that a number given before the view is created can be written into the field in
	 * onResume.
	 */
	private String phoneNum;
	/**
	 * Defaults to hidden and is read in onCreateView, so a value set before the view exists still
	 * takes effect.
	 */
	private boolean hideBack = true;

	public void setHideBack(boolean hide) {
		hideBack = hide;
		if (btnLoginBack != null) {
			btnLoginBack.setVisibility(hide ? View.GONE : View.VISIBLE);
		}
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
		if (txtPhoneNum != null) {
			txtPhoneNum.setText(phoneNum);
		}
	}

	public void setFlowCallback(IPhoneLoginFlowCallback callback) {
		flowCallback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtils.getResourceID(activity,
				"R.layout.ug_phone_login_view"), container, false);

		RelativeLayout otherLoginTypes = (RelativeLayout) ResourceUtils.getViewByParent(view,
				"R.id.ug_other_login_types");
		View otherLoginTypesMargin = ResourceUtils.getViewByParent(view,
				"R.id.ug_other_login_types_margin");

		// The area of other login types is hidden only when password, WeChat and TapTap login are
		// all off. With password login off, the remaining icons are centred. For example, WeChat
		// on, TapTap off and password off gives a visible, centred area holding only the WeChat
		// icon.
		if (!GlobalConfig.getInstance().isLoginNormalTypeOpen()
				&& !GlobalConfig.getInstance().isWxLoginOpen()
				&& !GlobalConfig.getInstance().isTapLoginOpen()) {
			otherLoginTypes.setVisibility(View.GONE);
			otherLoginTypesMargin.setVisibility(View.GONE);
		} else {
			otherLoginTypes.setVisibility(View.VISIBLE);
			otherLoginTypesMargin.setVisibility(View.VISIBLE);
			if (!GlobalConfig.getInstance().isLoginNormalTypeOpen()) {
				otherLoginTypes.setGravity(Gravity.CENTER_HORIZONTAL);// 居中
			} else {
				otherLoginTypes.setGravity(Gravity.NO_GRAVITY);// 居左
			}

		}

		txtPhoneNum = (ExtendEditText) ResourceUtils.getViewByParent(view,
				"R.id.ug_phone_num");

		ImageView btnWxLogin = (ImageView) ResourceUtils.getViewByParent(view,
				"R.id.ug_wx_login");
		ImageView btnTapLogin = (ImageView) ResourceUtils.getViewByParent(view,
				"R.id.ug_tap_login");
		TextView btnGotoRegister = (TextView) ResourceUtils.getViewByParent(view,
				"R.id.ug_user_register");
		btnGotoRegister.setClickable(true);

		btnTapLogin.setClickable(true);
		btnWxLogin.setClickable(true);
		// The register link and the social icons exclude each other: the link appears only when
		// neither WeChat nor TapTap is enabled; otherwise each icon follows its own flag.
		if (!GlobalConfig.getInstance().isWxLoginOpen()
				&& !GlobalConfig.getInstance().isTapLoginOpen()) {
			// 都不展示’没有账号，立即注册‘逻辑
			btnGotoRegister.setVisibility(View.VISIBLE);
			btnTapLogin.setVisibility(View.GONE);
			btnWxLogin.setVisibility(View.GONE);
		} else {
			// 展示微信 or tap图标  非常规登陆时
			btnGotoRegister.setVisibility(View.GONE);
			btnWxLogin.setVisibility(GlobalConfig.getInstance()
					.isWxLoginOpen() ? View.VISIBLE : View.GONE);
			btnTapLogin.setVisibility(GlobalConfig.getInstance()
					.isTapLoginOpen() ? View.VISIBLE : View.GONE);
		}

		TextView btnBackPasswordLogin = (TextView) ResourceUtils.getViewByParent(view,
				"R.id.ug_password_login");
		btnBackPasswordLogin.setClickable(true);

		// The way back to password login is offered only while the normal login type is open.
		if (GlobalConfig.getInstance().isLoginNormalTypeOpen()) {
			btnBackPasswordLogin.setVisibility(View.VISIBLE);
		} else {
			btnBackPasswordLogin.setVisibility(View.GONE);
		}

		btnLoginBack = (LinearLayout) ResourceUtils.getViewByParent(view,
				"R.id.ug_login_back");
		btnLoginBack.setVisibility(hideBack ? View.GONE : View.VISIBLE);
		btnLoginBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (flowCallback != null) {
					flowCallback.onPhoneLoginBack();
				}
			}
		});

		checkProtocol = (CheckBox) ResourceUtils.getViewByParent(view,
				"R.id.ug_protocol_check");
		TextView txtProtocol = (TextView) ResourceUtils.getViewByParent(view,
				"R.id.ug_protocol_txt");

		// The clickable spans use fixed character offsets into the ug_protocol_tip string: [10,14)
		// opens the user protocol and [17,21) opens the privacy protocol. Rewording or translating
		// that string moves which characters react.
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(ResourceUtils.getString(activity,
				"R.string.ug_protocol_tip"));
		ClickableSpan userProSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ProtocolWebDialog.showDialog(activity, ResourceUtils
						.getString(activity, "R.string.ug_protocol_user"),
						GlobalConfig.getInstance().getUserProtocolURL());
			}
		};
		style.setSpan(userProSpan, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ClickableSpan privateProSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				ProtocolWebDialog.showDialog(activity, ResourceUtils
						.getString(activity, "R.string.ug_protocol_private"),
						GlobalConfig.getInstance().getPrivacyProtocolURL());
			}
		};
		style.setSpan(privateProSpan, 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtProtocol.setText(style);

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                Color.parseColor("#666666"));
		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(
                Color.parseColor("#666666"));
		// Each grey colour span, [9,15) and [16,22), reaches one character beyond its clickable
		// span on both sides. The text is set again below so that these colour spans are shown as
		// well.
		style.setSpan(colorSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan2, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod routes touches on the text to the ClickableSpan objects; without it
		// the protocol links would not respond to taps.
		txtProtocol.setMovementMethod(LinkMovementMethod.getInstance()); // 字体移动才能实现
		txtProtocol.setText(style);

		btnWxLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!checkProtocol.isChecked()) {
					Toast.makeText(
							activity,
							ResourceUtils.getString(activity,
									"R.string.ug_protocol_toast"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// On success the UUser is passed on unchanged. Failure and cancellation both
				// become onSocialLoginFailed, and the failure message is dropped.
				WXLoginPlugin.getInstance().login(activity,
						new IWXLoginListener() {
							@Override
							public void onWXLoginSuccess(UUser user) {
								if (flowCallback != null) {
									flowCallback.onSocialLoginSuccess(user);
								}
							}

							@Override
							public void onWXLoginFailed(String msg) {
								if (flowCallback != null) {
									flowCallback.onSocialLoginFailed();
								}
							}

							@Override
							public void onWXLoginCanceled() {
								if (flowCallback != null) {
									flowCallback.onSocialLoginFailed();
								}
							}
						});
			}
		});
		btnTapLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!checkProtocol.isChecked()) {
					Toast.makeText(
							activity,
							ResourceUtils.getString(activity,
									"R.string.ug_protocol_toast"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Uses the same mapping as the WeChat button: TapTap failure and cancellation are
				// both reported as onSocialLoginFailed.
				TapLoginPlugin.getInstance().login(activity,
						new ITapLoginListener() {
							@Override
							public void onTapLoginSuccess(UUser user) {
								if (flowCallback != null) {
									flowCallback.onSocialLoginSuccess(user);
								}
							}

							@Override
							public void onTapLoginFailed(String msg) {
								if (flowCallback != null) {
									flowCallback.onSocialLoginFailed();
								}
							}

							@Override
							public void onTapLoginCanceled() {
								if (flowCallback != null) {
									flowCallback.onSocialLoginFailed();
								}
							}
						});
			}
		});
		btnGotoRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (flowCallback != null) {
					flowCallback.onPhoneLoginGotoRegister();
				}
			}
		});
		btnBackPasswordLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (flowCallback != null) {
					flowCallback.onPhoneLoginGotoOtherLogin();
				}
			}
		});

		btnLogin = (Button) ResourceUtils.getViewByParent(view, "R.id.ug_login_ok");
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The checks run in order: empty number, then protocol consent, then the cooldown.
				// A true result from checkEmpty ends the click.
				if (UGActivityHelper.checkEmpty(activity, txtPhoneNum, "R.string.ug_phone_empty")) {
					return;
				}
				if (!checkProtocol.isChecked()) {
					Toast.makeText(activity, ResourceUtils.getString(activity, "R.string.ug_protocol_toast"),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// A running phone_sms_code task means a code was sent within the last 60 seconds,
				// from this screen or from the find-password screen. In that case no new request
				// is made, and the flow continues with the typed number.
				if (GlobalTimer.getInstance().getTask("phone_sms_code") == null) {
					doSendSMSCode(txtPhoneNum.getText().toString());
				} else {
					if (flowCallback != null) {
						flowCallback.onPhoneLoginContinue(txtPhoneNum.getText().toString());
					}
				}
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// setPhoneNum may have run while txtPhoneNum was still null; applying it again here fills
		// the field. A null or empty number is left alone.
		if (!TextUtils.isEmpty(phoneNum)) {
			setPhoneNum(phoneNum);
		}
	}

	/**
	 * Starts a 60-second task under the key that the login button and PhoneNumInputFragment test
	 * for. The listener does nothing, because only the task's existence gates sending.
	 */
	private void appendTimeDelay() {
		GlobalTimer.getInstance().delayRun("phone_sms_code", 60,
				new GlobalTimer.TTimerListener() {
					@Override
					public void onTimeOver() {}

					@Override
					public void onLeftTimeChanged(GlobalTimer.TDelayTask task) {}
				});
	}

	/**
	 * Shows the loading state, then asks UserApi for a code with type 0 (PhoneNumInputFragment
	 * passes 1). Results are posted with runOnUiThread because they touch views and toasts. The
	 * cooldown starts only on success, so a failed send can be retried at once. The continue call
	 * reads the field's current text.
	 */
	private void doSendSMSCode(final String phoneNum) {
		showLoading();
		UserApi.sendSMSCode(0, phoneNum, new IApiListener() {
			@Override
			public void onSuccess(Object data) {
				Log.d("XSDK", "sdk sms code send success");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoading();
						appendTimeDelay();
						ResourceUtils.showTip(activity,
								"R.string.ug_code_sent");
						if (flowCallback != null) {
							flowCallback.onPhoneLoginContinue(txtPhoneNum
									.getText().toString());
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
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		});
	}

	/**
	 * Implemented by the host that switches screens; each method matches one outcome raised by the
	 * buttons or by the social logins above.
	 */
	public interface IPhoneLoginFlowCallback {
		void onPhoneLoginBack();

		void onPhoneLoginGotoOtherLogin();

		void onPhoneLoginGotoRegister();

		void onPhoneLoginContinue(String phoneNum);

		void onSocialLoginSuccess(UUser user);

		void onSocialLoginFailed();
	}
}
