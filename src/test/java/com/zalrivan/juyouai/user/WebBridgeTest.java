/*
 * Checks the home screen's web tabs and the BaseWebViewActivity pages against the
 * JavaScriptInterface registered under "android". It covers the URL each one loads, which pages
 * get the interface at all, what each bridge method starts, evaluates or changes, and how a failed
 * main-frame load ends on a fail page. Helpers read the bridge and the last loaded URL from the
 * WebView's shadow and pop started intents in call order. Fake WebResourceRequest and
 * WebResourceError objects let the tests call the WebViewClient callbacks directly. fromPage runs
 * a bridge call on its own thread and then idles the main looper, and CallCenterTest reuses
 * signedInMain, questionPage and bridge.
 */
package com.zalrivan.juyouai.user;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static com.zalrivan.juyouai.goods.GoodsDetailTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.JavaScriptInterface;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.goods.AliWebViewActivity;
import com.zalrivan.juyouai.goods.GoodsDetailActivity;
import com.zalrivan.juyouai.goods.GoodsListActivity;
import com.zalrivan.juyouai.goods.GoodsSearchActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.ui.MyQrcodeActivity_;
import com.zalrivan.juyouai.wechatstub.WeChatApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

/** J15: the web tabs and web pages with the "android" bridge, each handler as a page calls it, the fail page. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void webTabsLoadTheirPagesWithTheBridgeAndFallBackToTheFailPage() {
        MainActivity main = signedInMain();
        tab(main, "心动", R.id.web_view);
        WebView heart = main.findViewById(R.id.web_view);
        assertEquals(Config.URL_PAGE_HEART, shadowOf(heart).getLastLoadedUrl());
        ((JavaScriptInterface) shadowOf(heart).getJavascriptInterface("android")).test("answer");
        // test calls back the named JavaScript function with a fixed argument, through evaluation
        // rather than loadUrl.
        assertEquals("javascript:answer('12344')", shadowOf(heart).getLastEvaluatedJavascript());

        WebViewClient client = shadowOf(heart).getWebViewClient();
        // Errors for a picture come first, to show they leave the tab's page in place.
        failPartsOf(heart);
        // A main-frame connect error first blanks the view, and only the finish of about:blank
        // then loads the bundled fail page.
        client.onReceivedError(heart, PAGE, error(WebViewClient.ERROR_CONNECT));
        assertEquals("about:blank", shadowOf(heart).getLastLoadedUrl());
        client.onPageFinished(heart, "about:blank");
        assertEquals("file:///android_asset/fail.html", shadowOf(heart).getLastLoadedUrl());
        // Finishing the fail page itself loads nothing further.
        client.onPageFinished(heart, "file:///android_asset/fail.html");
        assertEquals("file:///android_asset/fail.html", shadowOf(heart).getLastLoadedUrl());

        click(main.getWindow().getDecorView(), "赚钱");
        // The other tab has its own WebView, so the wait is for the view found under the same id
        // to change.
        until("the VIP page", () -> main.findViewById(R.id.web_view) != heart);
        WebView vip = main.findViewById(R.id.web_view);
        assertEquals(Config.URL_PAGE_TOBEVIP, shadowOf(vip).getLastLoadedUrl());
        assertTrue(shadowOf(vip).getJavascriptInterface("android") instanceof JavaScriptInterface);
    }

    @Test
    public void aPagesBridgeOpensTheAppsScreens() {
        BaseWebViewActivity page = questionPage(signedInMain());
        JavaScriptInterface android = bridge(page);
        android.toGoodsDetail("1003");
        // started pops intents in the order they were started, so each check has to follow its own
        // bridge call.
        assertEquals("1003", started(page, GoodsDetailActivity.class).getStringExtra("goodsId"));
        android.jumpToPageSearch("连衣裙", Config.URL_ONE_LIST + "keyword=连衣裙");
        assertEquals(Config.URL_ONE_LIST + "keyword=连衣裙", started(page, GoodsListActivity.class).getStringExtra("requestUrl"));
        android.jumpToSearch();
        started(page, GoodsSearchActivity.class);
        android.jumpToCallCenter();
        started(page, CallCenterActivity.class);
        // This call opens the orders page inside the app, recognised by its visible title.
        android.jumpToAlibcPage((byte) 2, 1);
        AliWebViewActivity orders = launchStarted();
        assertTrue(visibleTexts(orders).contains("我的订单"));
        android.jumpToMyTeam();
        BaseWebViewActivity team = launchStarted();
        assertEquals(Config.URL_PAGE_TEAM, loaded(team));
        android.jumpToMyWallet();
        BaseWebViewActivity wallet = launchStarted();
        assertEquals(Config.URL_PAGE_WALLET, loaded(wallet));
        // share starts the QR code screen and also finishes the page that called it.
        android.share();
        started(page, MyQrcodeActivity_.class);
        assertTrue(page.isFinishing());

        // finishGoods goes back to MainActivity and finishes the page; finishActivity only
        // finishes it.
        bridge(wallet).finishGoods();
        started(wallet, MainActivity.class);
        assertTrue(wallet.isFinishing());
        bridge(team).finishActivity();
        assertTrue(team.isFinishing());
    }

    @Test
    public void theBridgeStaysWithTheAppsOwnPages() {
        MainActivity main = signedInMain();
        tab(main, "心动", R.id.web_view);
        WebView heart = main.findViewById(R.id.web_view);
        // Returning false lets the WebView load the outside site itself, and the bridge is removed
        // before it does.
        assertFalse(shadowOf(heart).getWebViewClient().shouldOverrideUrlLoading(heart, OTHER_SITE));
        assertNull(shadowOf(heart).getJavascriptInterface("android"));
        // Navigating back to an app page puts the bridge back.
        shadowOf(heart).getWebViewClient().shouldOverrideUrlLoading(heart, Config.URL_PAGE_HEART);
        assertTrue(shadowOf(heart).getJavascriptInterface("android") instanceof JavaScriptInterface);

        BaseWebViewActivity page = questionPage(main);
        JavaScriptInterface android = bridge(page);
        android.toGoodsDetail("1001");
        GoodsDetailActivity detail = launchStarted();
        WebView detailWeb = detail.findViewById(R.id.webView_detail);
        assertTrue(shadowOf(detailWeb).getJavascriptInterface("android") instanceof JavaScriptInterface);
        // The goods detail WebView gets the request form of shouldOverrideUrlLoading and drops its
        // bridge the same way.
        shadowOf(detailWeb).getWebViewClient().shouldOverrideUrlLoading(detailWeb, request(OTHER_SITE));
        assertNull(shadowOf(detailWeb).getJavascriptInterface("android"));
        android.jumpToAlibcPage((byte) 1, 0);
        AliWebViewActivity cart = launchStarted();
        // The Alibc cart page never gets the bridge.
        assertNull(shadowOf((WebView) cart.findViewById(R.id.webView_detail)).getJavascriptInterface("android"));

        WebView web = page.findViewById(R.id.webView);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, OTHER_SITE);
        assertNull(bridge(page));
        // A page started with an outside URL in whichUrl loads that URL with no bridge at all.
        BaseWebViewActivity other = Robolectric.buildActivity(BaseWebViewActivity.class,
                new Intent().putExtra("whichUrl", OTHER_SITE)).setup().get();
        assertEquals(OTHER_SITE, loaded(other));
        assertNull(bridge(other));
    }

    @Test
    public void aPagesBridgeHandsOutTokensReloadsSharesBuysAndSignsOut() throws Exception {
        MainActivity main = signedInMain();
        tab(main, "我的", R.id.textView_info);
        main.findViewById(R.id.textView_info).performClick();
        BaseWebViewActivity page = launchStarted();
        WebView web = page.findViewById(R.id.webView);
        JavaScriptInterface android = bridge(page);
        String token = TokenManager.getInstance().getAccessToken();
        // With an empty argument GetToken returns the stored access token unchanged.
        assertEquals(token, android.GetToken(""));

        android.test("answer");
        assertEquals("javascript:answer('12344')", shadowOf(web).getLastEvaluatedJavascript());
        // loadOriginalUrl reloads the WebView once rather than loading some other URL.
        fromPage(android::loadOriginalUrl);
        assertEquals(1, shadowOf(web).getReloadInvocations());

        android.refreshToken("tokenArrived");
        // refreshToken answers later by evaluating the named callback, so the wait needs both the
        // callback prefix and a token different from the old one; String.valueOf covers the time
        // before anything has been evaluated.
        until("a new token handed to the page", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:tokenArrived('")
                && !shadowOf(web).getLastEvaluatedJavascript().contains(token));
        assertEquals("javascript:tokenArrived('" + TokenManager.getInstance().getAccessToken() + "')", shadowOf(web).getLastEvaluatedJavascript());
        // GetToken("refresh") answers at once, on the page's bridge thread
        String[] fresh = new String[1];
        Thread bridgeThread = new Thread(() -> fresh[0] = android.GetToken("refresh"));
        bridgeThread.start();
        bridgeThread.join();
        assertEquals(TokenManager.getInstance().getAccessToken(), fresh[0]);
        assertFalse(fresh[0].isEmpty());

        fromPage(android::updateUserInfo);
        // updateUserInfo shows a toast and sets RESULT_OK for the page's caller.
        assertEquals("用户信息修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // With the WeChat stub installed, shareHy sends to a chat and shareFriend to moments, told
        // apart by the scene extra of each started intent.
        WeChatApp.install();
        android.shareHy("标题", "内容", Config.getNetURL() + "app/home/downapp.html", "");
        Intent toChat = shadowOf(page).getNextStartedActivity();
        assertEquals(SendMessageToWX.Req.WXSceneSession, toChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        android.shareFriend("标题", "内容", Config.getNetURL() + "app/home/downapp.html", "");
        Intent toMoments = shadowOf(page).getNextStartedActivity();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, toMoments.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(Config.getNetURL() + "app/home/downapp.html", toMoments.getStringExtra("_wxwebpageobject_webpageUrl"));

        Thread.sleep(600);
        // toAli with one of the app's goods URLs shows a dialog, run through fromPage because the
        // call posts to the main thread.
        fromPage(() -> android.toAli(Config.getNetURL() + "app/home/item.html?goodsId=1001"));
        Dialog taobao = ShadowDialog.getLatestDialog();
        assertTrue(taobao.isShowing());

        failPartsOf(web);
        assertFalse(page.findViewById(R.id.state_fail).isShown());
        // Unlike the tab, this page answers a main-frame error by showing its native fail view and
        // hiding the WebView.
        shadowOf(web).getWebViewClient().onReceivedError(web, PAGE, error(WebViewClient.ERROR_HOST_LOOKUP));
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertTrue(page.findViewById(R.id.state_fail).isShown());
        assertFalse(web.isShown());

        android.logout();
        // logout clears the token only later, so the test waits until the token is empty.
        until("signed out", () -> TokenManager.getInstance().getAccessToken().isEmpty());
    }

    /** A page's script calls the bridge on the WebView's own thread; what it posts then runs on the main thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread bridgeThread = new Thread(call);
        bridgeThread.start();
        bridgeThread.join();
        // Idling the main looper runs whatever the bridge call posted, before the caller makes its
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity signedInMain() {
        // The test server starts before the sign-in, and the home screen opens last.
        AppDriver.startServer();
        AppDriver.signIn(4);
        return AppDriver.launchMain();
    }

    /** The FAQ page, opened from the Me tab. */
    static BaseWebViewActivity questionPage(MainActivity main) {
        // The FAQ entry is tapped only after the Me tab shows it.
        tab(main, "我的", R.id.layout_user_code);
        main.findViewById(R.id.layout_user_code).performClick();
        BaseWebViewActivity page = launchStarted();
        assertEquals(Config.URL_PAGE_QUESATION, loaded(page));
        return page;
    }

    static JavaScriptInterface bridge(BaseWebViewActivity page) {
        // Returns null when the page's WebView has no "android" interface, which some tests
        // assert.
        return (JavaScriptInterface) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android");
    }

    private static String loaded(BaseWebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent's target class must be the expected screen, so a bridge call that started
        // something else fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps a bottom tab and waits for a view of its page. */
    private static void tab(MainActivity main, String words, int id) {
        click(main.getWindow().getDecorView(), words);
        // The view must both exist and be shown, because a tab that has not been drawn yet has no
        // such view.
        until(words, () -> main.findViewById(id) != null && main.findViewById(id).isShown());
    }

    /**
     * An outside https site, which must never get the bridge.
     */
    private static final String OTHER_SITE = "https://example.com/";

    /** The main-frame request of a page, as the WebView hands it to its client. */
    private static final WebResourceRequest PAGE = request(Config.URL_PAGE_HEART);

    private static WebResourceRequest request(String url) {
        // Every boolean method answers true only when it is isForMainFrame, so the fake reads as a
        // main-frame, non-redirect request; getUrl returns the given URL and every other method
        // returns null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebBridgeTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) method.getName().equals("isForMainFrame")
                        : method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    /** A picture of the loaded page, as the WebView hands its request to the client. */
    private static final WebResourceRequest PICTURE = (WebResourceRequest) Proxy.newProxyInstance(WebBridgeTest.class.getClassLoader(),
            new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                    : method.getName().equals("getUrl") ? Uri.parse(Config.getNetURL() + "img/goods/1.png") : null);

    /** A picture of the shown page fails to load, then a server error answers for it; the page stays. */
    public static void failPartsOf(WebView web) {
        // The URL loaded before the errors, used to prove that none of them navigated away.
        String page = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, PICTURE, error(WebViewClient.ERROR_HOST_LOOKUP));
        // A 503 for the same picture follows its load error, covering the HTTP error callback as
        // well.
        client.onReceivedHttpError(web, PICTURE, new WebResourceResponse("image/png", null, 503, "Service Unavailable", null, null));
        client.onPageFinished(web, page);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    private static WebResourceError error(int code) {
        // Carries only the given code and a fixed description; everything else about the error is
        // left unset.
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR";
            }
        };
    }
}
