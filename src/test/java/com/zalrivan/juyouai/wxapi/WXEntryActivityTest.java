package com.zalrivan.juyouai.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.newedition.ui.LoginPhoneActivity_;
import com.zalrivan.juyouai.stubserver.StubServer;
import com.zalrivan.juyouai.wechatstub.WeChatApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat sign-in through the WeChat stand-in and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void setUp() {
        WeChatApp.install();
        WeChatApp.setRefuse(false);
        // TokenManager is a singleton that outlives each test's Application
        TokenManager.getInstance().clearToken();
    }

    /** Taps WeChat sign-in; WeChat answers; its answer reaches the sign-in screen on top. */
    private ActivityController<WXEntryActivity> signInThroughWeChat() {
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup();
        controller.get().findViewById(R.id.tvWxLogin).performClick();
        Intent answer = WeChatApp.answerNext();
        assertNotNull("the SDK sent no request to WeChat", answer);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        shadowOf(app()).getNextStartedActivity();
        controller.newIntent(answer);
        return controller;
    }

    @Test
    public void firstSignInSavesTheTokenAndGoesOnToBindAPhone() throws Exception {
        WeChatApp.signIn("wx-first-" + System.nanoTime());
        ActivityController<WXEntryActivity> controller = signInThroughWeChat();

        long deadline = System.currentTimeMillis() + 10000;
        while (!controller.get().isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(controller.get().isFinishing());
        assertFalse(TokenManager.getInstance().getAccessToken().isEmpty());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginPhoneActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFirstLogin", false));
    }

    @Test
    public void refusedSignInStaysSignedOut() throws Exception {
        WeChatApp.setRefuse(true);
        ActivityController<WXEntryActivity> controller = signInThroughWeChat();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("拒绝授权，登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", TokenManager.getInstance().getAccessToken());
        assertFalse(controller.get().isFinishing());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
