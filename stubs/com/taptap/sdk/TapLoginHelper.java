package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the TapTap SDK's sign-in (a sign-in service, not served here). After init,
 * startTapLogin authorises at once: it makes a token and a profile of its own, keeps them as current
 * until logout, and posts the result to the registered callback on the main looper. Before init the
 * result is an error.
 */
public class TapLoginHelper {

    private static String clientId;
    private static TapLoginResultCallback callback;
    private static AccessToken currentAccessToken;
    private static Profile currentProfile;

    public static void init(Context context, String clientID) {
        clientId = clientID;
    }

    public static void registerLoginCallback(TapLoginResultCallback loginCallback) {
        callback = loginCallback;
    }

    public static void startTapLogin(Activity activity, String[] permissions) {
        final TapLoginResultCallback resultCallback = callback;
        if (clientId == null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> resultCallback.onLoginError(new AccountGlobalError(-1, "TapLoginHelper not inited")));
            return;
        }
        if (currentAccessToken == null) {
            AccessToken token = new AccessToken();
            token.kid = UUID.randomUUID().toString();
            token.access_token = UUID.randomUUID().toString();
            token.token_type = "mac";
            token.mac_key = UUID.randomUUID().toString();
            token.mac_algorithm = "hmac-sha-1";
            String openid = UUID.randomUUID().toString().replace("-", "");
            currentAccessToken = token;
            currentProfile = new Profile(openid, "tap_" + openid.substring(0, 6));
        }
        final AccessToken token = currentAccessToken;
        new Handler(Looper.getMainLooper()).post(() -> resultCallback.onLoginSuccess(token));
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void logout() {
        currentAccessToken = null;
        currentProfile = null;
    }

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }
}
