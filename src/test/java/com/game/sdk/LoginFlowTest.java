/*
 * Robolectric tests that drive the login flow end to end through helpers inherited from
 * PlatformTestBase: initXSDK, openLogin, view, string, tapIcon and a test server. Each test first
 * initialises the SDK for an app id. The server configures ids 1001, 1002 and 1003 differently, as
 * the visibility checks show. The tests then click views found by resource name and check toasts,
 * visibility, GlobalTimer tasks and the callback strings recorded in calls. Work that finishes
 * asynchronously is waited for with await, and timed work is moved forward by idling the main
 * looper.
 */
package com.game.sdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.common.utils.GlobalTimer;
import com.game.sdk.service.login.weixin.WXEntryActivity;
import com.game.sdk.service.notice.NoticeManager;
import com.game.sdk.ui.activities.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import support.PlatformTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Support.await;
import static support.Support.recorder;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends PlatformTestBase {

    /**
     * Moves the main looper's clock forward by whole seconds, which runs every timer tick due in
     * that span; the SMS tests use it to pass the 60-second window.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Looks for an "XSDK" log line that starts with "sms code entry". The tests treat such a line
     * as the sign that the flow moved on to entering the code.
     */
    private static boolean loggedContinue() {
        return ShadowLog.getLogsForTag("XSDK").stream().anyMatch(log -> log.msg.startsWith("sms code entry"));
    }

    @Test
    public void phoneLoginChecksTheFieldsThenSendsOneCodePerMinute() throws Exception {
        initXSDK("1001", "key");
        LoginActivity login = openLogin();
        EditText phone = view(login, "ug_phone_num");
        View ok = view(login, "ug_login_ok");
        // The checks run in a fixed order: an empty phone field first, then the unchecked protocol
        // box, and only after both the number's format.
        ok.performClick();
        assertEquals(string("ug_phone_empty"), ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        ok.performClick();
        assertEquals(string("ug_protocol_toast"), ShadowToast.getTextOfLatestToast());

        ((CheckBox) view(login, "ug_protocol_check")).setChecked(true);
        // The format-error toast arrives asynchronously, hence the await, and a rejected number
        // creates no phone_sms_code cooldown task.
        phone.setText("123");
        ok.performClick();
        await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(GlobalTimer.getInstance().getTask("phone_sms_code"));

        phone.setText("13800000000");
        ok.performClick();
        // A valid number produces the code-sent toast, a six-digit code of type 0 on the server
        // and a 60-second task named phone_sms_code.
        await(() -> string("ug_code_sent").equals(ShadowToast.getTextOfLatestToast()));
        String code = server.getSmsCode(0, "13800000000");
        assertEquals(6, code.length());
        assertTrue(loggedContinue());
        assertEquals(60, GlobalTimer.getInstance().getTask("phone_sms_code").leftSecs);

        // Clearing the log means the next check sees only the lines from the second tap.
        ShadowLog.clear();
        // A second tap inside the window still moves on to code entry but sends no new code: after
        // the window the server still holds the same code.
        ok.performClick();
        assertTrue(loggedContinue());
        // The task counts 60 down by one per second and is removed when it reaches zero, so 60
        // seconds of ticks remove it.
        idle(60);
        assertNull(GlobalTimer.getInstance().getTask("phone_sms_code"));
        assertEquals(code, server.getSmsCode(0, "13800000000"));
    }

    @Test
    public void phoneLoginShowsItsAreasPerSwitchAndOpensTheProtocols() throws Exception {
        initXSDK("1001", "key");
        LoginActivity login = openLogin();
        // For app 1001 the wx, tap and password entries are visible and registration is hidden.
        assertEquals(View.VISIBLE, view(login, "ug_wx_login").getVisibility());
        assertEquals(View.VISIBLE, view(login, "ug_tap_login").getVisibility());
        assertEquals(View.VISIBLE, view(login, "ug_password_login").getVisibility());
        assertEquals(View.GONE, view(login, "ug_user_register").getVisibility());

        // The protocol line carries two clickable spans in order, user agreement then privacy
        // policy. Clicking the second one opens an AlertDialog titled with that span's text.
        TextView protocol = view(login, "ug_protocol_txt");
        Spanned text = (Spanned) protocol.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("用户协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("隐私政策", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[1].onClick(protocol);
        assertEquals("隐私政策", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Clearing calls drops the earlier init's recorded result before a different app is
        // initialised.
        calls.clear();
        initXSDK("1002", "key");
        LoginActivity social = openLogin();
        assertEquals(View.GONE, view(social, "ug_password_login").getVisibility());
        assertEquals(View.VISIBLE, view(social, "ug_other_login_types").getVisibility());
        assertEquals(View.GONE, view(social, "ug_user_register").getVisibility());

        // App 1003 is registered with an empty config object. The checks below show that this
        // leaves phone login only: no other login types, no wx entry, and registration visible.
        server.addApp("1003", "key", new JSONObject());
        calls.clear();
        initXSDK("1003", "key");
        LoginActivity phoneOnly = openLogin();
        assertEquals(View.GONE, view(phoneOnly, "ug_other_login_types").getVisibility());
        assertEquals(View.GONE, view(phoneOnly, "ug_wx_login").getVisibility());
        assertEquals(View.VISIBLE, view(phoneOnly, "ug_user_register").getVisibility());
    }

    @Test
    public void passwordRecoverySendsATypeOneCodeAndSharesTheWindow() throws Exception {
        initXSDK("1001", "key");
        LoginActivity login = openLogin();
        // Idling the looper lets the switch to the password screen finish before its views are
        // looked up.
        view(login, "ug_password_login").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText phone = view(login, "ug_phone_num");
        phone.setText("13900000000");
        // Recovery sends a code of type 1, kept apart from the type-0 login code, then returns to
        // the login screen with the number carried over.
        view(login, "ug_phone_ok").performClick();
        await(() -> string("ug_code_sent").equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.getSmsCode(1, "13900000000"));
        assertEquals("13900000000", ((EditText) view(login, "ug_phone_num")).getText().toString());
        assertNotNull(view(login, "ug_login_ok"));

        // Two seconds later a second recovery request for the same number is refused: 60 minus 2
        // leaves 58 seconds, the figure shown in the toast.
        idle(2);
        view(login, "ug_password_login").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) view(login, "ug_phone_num")).setText("13900000000");
        view(login, "ug_phone_ok").performClick();
        assertEquals("验证码已发送，请58秒后再试", ShadowToast.getTextOfLatestToast());
        // Back from recovery returns to the login screen and does not finish the activity.
        view(login, "ug_btn_back").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(view(login, "ug_login_ok"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void timerCountsDownEachSecondThenEnds() {
        // A 3-second task: after 2 seconds, 1 second is left and two calls are recorded; the third
        // second removes the task, and the third recorded call is onTimeOver.
        GlobalTimer.getInstance().delayRun("k", 3, recorder(GlobalTimer.TTimerListener.class, calls));
        idle(2);
        assertEquals(1, GlobalTimer.getInstance().getTask("k").leftSecs);
        assertEquals(2, calls.size());
        idle(1);
        assertNull(GlobalTimer.getInstance().getTask("k"));
        assertEquals("onTimeOver", calls.get(2));
    }

    @Test
    public void socialLoginWithoutItsIdsShowsATipAndTheScreenStays() throws Exception {
        initXSDK("1002", "key");
        LoginActivity login = openLogin();
        // App 1002 lacks the ids that the wx and tap logins need, so each tap shows only its
        // missing-id toast.
        tapIcon(login, "ug_wx_login");
        assertEquals(string("ug_wx_appid_empty"), ShadowToast.getTextOfLatestToast());
        view(login, "ug_tap_login").performClick();
        assertEquals(string("ug_tap_client_id_empty"), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatAnswerLogsTheUserInAndACancelLeavesTheScreen() throws Exception {
        initXSDK("1001", "key");
        LoginActivity login = openLogin();
        tapIcon(login, "ug_wx_login");
        assertEquals(string("ug_wx_not_install"), ShadowToast.getTextOfLatestToast());

        // errCode -2 is the cancel answer. The entry activity finishes at once, calls holds only
        // the init result, and the login screen stays open.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(-2, null)).setup().get().isFinishing());
        assertEquals(1, calls.size());
        assertFalse(login.isFinishing());

        // An answer with errCode 0 and an auth code logs in asynchronously. The second recorded
        // call is onLoginResult with JSON whose accountType is 2, and the login screen finishes.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(0, "auth-1")).setup();
        await(() -> calls.size() == 2);
        assertEquals(2, new JSONObject(calls.get(1).substring("onLoginResult:".length())).getInt("accountType"));
        assertTrue(login.isFinishing());
    }

    /** WeChat's answer to the auth request, as WeChat sends it to the app's entry activity. */
    private Intent weChatAnswer(int errCode, String code) {
        // The response fields are put into the bundle by SendAuth.Resp.toBundle, and the intent
        // then receives the envelope extras that the entry activity reads.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The checksum extra takes the same content string, the value 1 and the package name that
        // the other extras carry, so a change to one of them has to be made in both places.
        String content = "weixin://sendresp?appid=wx1";
        return new Intent(game, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 1, "com.tencent.mm"));
    }

    @Test
    public void noticeShowsInADialogAndClosingCallsBack() throws Exception {
        initXSDK("1001", "key");
        // The server holds a notice for position 2. checkAndShowNotice fetches it asynchronously
        // and shows it in a dialog titled with the notice's title.
        server.setNotice(2, "维护公告", "<p>今晚维护</p>");
        NoticeManager.getInstance().checkAndShowNotice(game, 2, () -> calls.add("closed"));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("维护公告", shadowOf(dialog).getTitle().toString());
        // While the dialog is open, only the init result is recorded; the callback fires only on
        // dismiss.
        assertEquals(1, calls.size());
        dialog.dismiss();
        // Idling lets the dismiss listener run, and that listener calls back with "closed".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("closed", calls.get(1));

        // The overload without a callback still shows a dialog; waiting for a dialog other than
        // the first one proves that a new one appeared.
        NoticeManager.getInstance().checkAndShowNotice(game, 2);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // Position 3 has no notice, so no dialog appears but the callback still fires. After the
        // server stops, the failed fetch also calls back.
        NoticeManager.getInstance().checkAndShowNotice(game, 3, () -> calls.add("none"));
        await(() -> calls.size() == 3);
        server.stop();
        NoticeManager.getInstance().checkAndShowNotice(game, 2, () -> calls.add("failed"));
        await(() -> calls.size() == 4);
        // The recorded order confirms that every outcome, whether closed, no notice or a failed
        // fetch, reaches the callback exactly once.
        assertEquals(List.of("onResult:1,init success", "closed", "none", "failed"), calls);
    }
}
