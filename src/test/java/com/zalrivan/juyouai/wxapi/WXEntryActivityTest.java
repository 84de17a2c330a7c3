/*
 * Robolectric tests of WeChat sign-in, run against the stub server and the WeChatApp helper, which
 * answers the WeChat SDK's requests. Each test taps views, then waits for the asynchronous work
 * with until or moves the clock with advance. It reads the screens the app opened from the shadow
 * application's started-activity list, where a taken intent is removed and later peeks see the
 * next one. serverUser then asks the server, using the current access token, what it now holds for
 * the user. The first test follows the whole path: Me tab, WeChat sign-in, phone binding, skipped
 * invitation and back to Main.
 */
package com.zalrivan.juyouai.wxapi;

import static com.zalrivan.juyouai.AppDriver.advance;
import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.OkHttpClientManager;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.bean.HomeUserInfo;
import com.zalrivan.juyouai.newedition.ui.LoginPhoneActivity_;
import com.zalrivan.juyouai.stubserver.StubServer;
import com.zalrivan.juyouai.user.DialogWindowActivity_;
import com.zalrivan.juyouai.wechatstub.WeChatApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J21 sign-in: WeChat (through the WeChat stand-in), phone binding with the SMS code, invitation code, 401. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Before
    public void setUp() {
        // The server comes up before WeChat is installed, and the refusal flag is reset because it
        // is a static field that refusedSignInStaysSignedOut sets to true.
        AppDriver.startServer();
        WeChatApp.install();
        WeChatApp.setRefuse(false);
        // TokenManager is a singleton that outlives each test's Application
        TokenManager.getInstance().clearToken();
    }

    @Test
    public void firstSignInFromTheMeTabBindsAPhoneSkipsTheInvitationAndTheMeTabShowsTheName() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.page_5_layout).performClick();
        until("the Me tab's sign-in", () -> visibleTexts(main.get()).contains("登录/注册"));
        main.get().findViewById(R.id.tvLogin).performClick();
        // The main screen is paused and stopped, as it would be under the sign-in screen; it is
        // restarted with the invitation screen's intent near the end of this test.
        main.pause().stop();
        // Taking the intent off the started list leaves the list clear for the next screen; flag
        // "me" tells the sign-in screen that the Me tab started it.
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("me", signIn.getStringExtra("flag"));
        // The nanoTime suffix gives a unionId the server has not seen, so this counts as a first
        // sign-in and the bind screen gets isFirstLogin true.
        signInThroughWeChat(Robolectric.buildActivity(WXEntryActivity.class, signIn).setup(), "wx-first-" + System.nanoTime());
        assertFalse(TokenManager.getInstance().getAccessToken().isEmpty());

        LoginPhoneActivity_ bind = launchStarted();
        assertTrue(bind.getIntent().getBooleanExtra("isFirstLogin", false));
        String phone = newPhone();
        String code = requestCode(bind, phone);
        // One second on the clock is one tick of a countdown that starts at 60, so the label reads
        // 59.
        advance(1000);
        assertEquals("59s后重发", text(bind, R.id.tvCode));
        ((EditText) bind.findViewById(R.id.edCode)).setText(code);
        bind.findViewById(R.id.tvOk).performClick();
        // A correct code makes the bind screen start the invitation screen and finish itself,
        // which the next two assertions check.
        until("the invitation code screen", () -> peekStarted() != null);
        assertTrue(bind.isFinishing());
        assertEquals(phone, serverUser().getTel());

        Activity invite = launchStarted();
        assertEquals(DialogWindowActivity_.class, invite.getClass());
        invite.findViewById(R.id.tvNoCode).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Delivers the intent and brings Main back to the front, so it reloads the signed-in user
        // and shows the server's nickname in place of the sign-in label.
        main.newIntent(back).restart().resume();
        String nick = serverUser().getNick();
        until("the Me tab to show " + nick, () -> visibleTexts(main.get()).contains(nick));
        assertFalse(visibleTexts(main.get()).contains("登录/注册"));
    }

    @Test
    public void refusedSignInStaysSignedOut() {
        WeChatApp.setRefuse(true);
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup();
        controller.get().findViewById(R.id.tvWxLogin).performClick();
        // The answer reaches WXEntryActivity through newIntent, because it is singleTop.
        controller.newIntent(takeAnswer());
        advance(0);

        assertEquals("拒绝授权，登录失败", ShadowToast.getTextOfLatestToast());
        // The token is the empty string that setUp's clearToken left, so no token was saved.
        assertEquals("", TokenManager.getInstance().getAccessToken());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aWrongSmsCodeShowsTheServersMessageAndBindsNothing() {
        AppDriver.signIn(5);
        String before = serverUser().getTel();
        LoginPhoneActivity_ bind = Robolectric.buildActivity(LoginPhoneActivity_.class,
                LoginPhoneActivity_.intent(RuntimeEnvironment.getApplication()).isFirstLogin(true).get()).setup().get();
        String phone = newPhone();
        String code = requestCode(bind, phone);
        ((EditText) bind.findViewById(R.id.edCode)).setText(code.equals("000000") ? "000001" : "000000");
        bind.findViewById(R.id.tvOk).performClick();
        until("the server's message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started, so the phone was not bound and the user was not moved on.
        assertNull(peekStarted());
        assertFalse(bind.isFinishing());
        assertEquals(before, serverUser().getTel());
    }

    /** A second countdown (another visit to the bind screen) starts from 60 again and ticks once a second. */
    @Test
    public void aSecondCountdownStartsAfreshAt60() {
        ActivityController<LoginPhoneActivity_> first = Robolectric.buildActivity(LoginPhoneActivity_.class).setup();
        requestCode(first.get(), newPhone());
        // Leaves the first countdown 10 seconds in, at 50, so that a shared or leftover timer
        // would show in the second screen's label.
        advance(10000);
        first.get().findViewById(R.id.left_action).performClick();
        first.pause().stop().destroy();

        LoginPhoneActivity_ second = Robolectric.buildActivity(LoginPhoneActivity_.class).setup().get();
        requestCode(second, newPhone());
        advance(1000);
        assertEquals("59s后重发", text(second, R.id.tvCode));
        advance(1000);
        assertEquals("58s后重发", text(second, R.id.tvCode));
    }

    @Test
    public void aValidInvitationCodeIsTakenByTheServerAndOpensTheMainScreen() {
        signInThroughWeChat(Robolectric.buildActivity(WXEntryActivity.class).setup(), "wx-invited-" + System.nanoTime());
        // Drops the intent that sign-in started, so the later peekStarted sees only what the
        // invitation screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity invite = Robolectric.buildActivity(DialogWindowActivity_.class).setup().get();
        // The code boxes are a view group; the EditText at index 1 is the one typed into.
        EditText boxes = (EditText) ((ViewGroup) invite.findViewById(R.id.verify_code_view)).getChildAt(1);
        boxes.setText("SHI006");
        invite.findViewById(R.id.tvOk).performClick();
        until("the main screen", () -> peekStarted() != null);
        assertEquals(MainActivity.class.getName(), peekStarted().getComponent().getClassName());
        // The server is expected to record user 6 as the up-user for code SHI006.
        assertEquals(6, serverUser().getUpUserId());
    }

    /** An expired or unknown token: a protected endpoint answers 401 and the app opens sign-in. */
    @Test
    public void a401FromAProtectedEndpointOpensSignIn() {
        // Saves a token the server does not know, so the bind request gets 401.
        TokenManager.getInstance().saveToken("{\"access_token\":\"expired\",\"token_type\":\"bearer\",\"expires_in\":1}");
        LoginPhoneActivity_ bind = Robolectric.buildActivity(LoginPhoneActivity_.class).setup().get();
        ((EditText) bind.findViewById(R.id.edPhone)).setText("13912345678");
        ((EditText) bind.findViewById(R.id.edCode)).setText("123456");
        bind.findViewById(R.id.tvOk).performClick();
        until("the sign-in screen", () -> peekStarted() != null);
        assertEquals(WXEntryActivity.class.getName(), peekStarted().getComponent().getClassName());
    }

    /** Taps WeChat sign-in on the sign-in screen; WeChat answers for the account unionId; waits for the screen to finish. */
    private static void signInThroughWeChat(ActivityController<WXEntryActivity> screen, String unionId) {
        // The WeChat answer then carries the code "wxcode-" + unionId, which the server's OAuth
        // endpoint exchanges for this account.
        WeChatApp.signIn(unionId);
        screen.get().findViewById(R.id.tvWxLogin).performClick();
        screen.newIntent(takeAnswer());
        until("the sign-in to finish", () -> screen.get().isFinishing());
    }

    /** WeChat answers the request the SDK sent; the answer (WXEntryActivity, singleTop) is taken off the started list. */
    private static Intent takeAnswer() {
        // answerNext returns null when the last started activity is no WeChat request, which the
        // assertion below reports.
        Intent answer = WeChatApp.answerNext();
        assertNotNull("the SDK sent no request to WeChat", answer);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The answer intent sits on the started list; taking it off keeps later peekStarted checks
        // from seeing it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Types the phone, taps "get code", waits for the server's answer; returns the code the SMS stand-in sent. */
    private static String requestCode(Activity bind, String phone) {
        ((EditText) bind.findViewById(R.id.edPhone)).setText(phone);
        // Counting toasts first makes the wait end only on a new toast, not on an older one with
        // the same text.
        int toasts = ShadowToast.shownToastCount();
        bind.findViewById(R.id.tvCode).performClick();
        until("the SMS code", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        return StubServer.lastSmsCode(phone);
    }

    private static String newPhone() {
        // Eight digits from the clock: a remainder of 12345 gives "13900012345", an 11-digit
        // number, so each call very likely gets a phone the server has not seen.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The signed-in user as the server holds it now. */
    private static HomeUserInfo.ResultBean serverUser() {
        // A one-element array lets the anonymous callback hand back the reply; it stays null until
        // the response arrives, which the wait below tests.
        final String[] reply = new String[1];
        OkHttpClientManager.getInstance().getAsynByAccessToken(Config.URL_LOGIN_USERINFO, null, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request fails the test rather than leaving the wait to run on.
                throw new AssertionError(e);
            }

            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }
        });
        until("the user from the server", () -> reply[0] != null);
        return new Gson().fromJson(reply[0], HomeUserInfo.class).getResult();
    }
}
