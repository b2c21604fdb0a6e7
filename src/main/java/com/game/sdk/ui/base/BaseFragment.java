package com.game.sdk.ui.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;

/**
 * Base of the login flow's screens: the host activity, and a loading dialog while a request runs.
 */
public class BaseFragment extends Fragment {

	protected Activity activity;
	private ProgressDialog loading;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	protected void showLoading() {
		if (loading == null) {
			loading = ProgressDialog.show(activity, null, null, true, false);
		}
	}

	protected void hideLoading() {
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}
}
