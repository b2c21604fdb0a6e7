/*
 * Sets its orientation from the params that XPlatform.init stored, so init must run before this
 * screen opens. It then shows the phone login fragment. The fragments' callbacks switch between
 * phone login and number input, both in the same content view. A social login's user goes to
 * XPlatform.onLoginSuccess and closes the screen, while back reports a cancel with -2. Register,
 * SMS entry and social failure only log, so the screen stays open.
 */
package com.game.sdk.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.game.sdk.XPlatform;
import com.game.sdk.common.log.Log;
import com.game.sdk.data.UUser;
import com.game.sdk.ui.activities.fragments.PhoneLoginFragment;
import com.game.sdk.ui.activities.fragments.PhoneNumInputFragment;

/**
 * The login screen that XPlatform.login opens. It starts on the phone login and brings the user, or
 * the cancel on back, to XPlatform.
 */
public class LoginActivity extends Activity implements PhoneLoginFragment.IPhoneLoginFlowCallback,
		PhoneNumInputFragment.IFindPasswordFlowCallback {

	/**
	 * The same instance is shown again after number input, so any phone number set on it stays in
	 * place.
	 */
	private PhoneLoginFragment phoneLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// orientation 2 is landscape, as the game gave it at init.
		setRequestedOrientation(XPlatform.getInstance().getInitParams().getOrientation() == 2
				? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		phoneLogin = new PhoneLoginFragment();
		phoneLogin.setFlowCallback(this);
		show(phoneLogin);
	}

	private void show(Fragment fragment) {
		// Added with no back stack, so the system back key always reaches onBackPressed and
		// cancels the login.
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	public void onBackPressed() {
		// Reported before finishing. This goes through XPlatform's stored login listener, so it
		// needs a prior login call.
		XPlatform.getInstance().onLoginFailed(-2, "login canceled");
		finish();
	}

	@Override
	public void onPhoneLoginBack() {
		// The fragment's back button acts the same as the system back key.
		onBackPressed();
	}

	@Override
	public void onPhoneLoginGotoOtherLogin() {
		PhoneNumInputFragment phoneNumInput = new PhoneNumInputFragment();
		phoneNumInput.setFlowCallback(this);
		show(phoneNumInput);
	}

	@Override
	public void onPhoneLoginGotoRegister() {
		Log.d("XSDK", "register has no screen in this sdk");
	}

	@Override
	public void onPhoneLoginContinue(String phoneNum) {
		Log.d("XSDK", "sms code entry has no screen in this sdk. phone:" + phoneNum);
	}

	@Override
	public void onSocialLoginSuccess(UUser user) {
		XPlatform.getInstance().onLoginSuccess(user);
		finish();
	}

	@Override
	public void onSocialLoginFailed() {
		// The failure is not forwarded, so the game hears nothing until a later success or a
		// cancel.
		Log.d("XSDK", "social login failed. the login screen stays for another try");
	}

	@Override
	public void onPhoneNumBack() {
		show(phoneLogin);
	}

	@Override
	public void onPhoneNumContinue(String phoneNum) {
		// The number is set before the fragment is shown again, so it appears when the fragment
		// returns.
		phoneLogin.setPhoneNum(phoneNum);
		show(phoneLogin);
	}
}
