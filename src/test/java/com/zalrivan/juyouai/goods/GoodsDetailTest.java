/*
 * Opens a goods detail from the home tab against the stub server and checks the favourite, share,
 * buy and signed-out behaviour. openDetail signs in, clicks the goods by its text with the
 * recursive find and click helpers, and waits until the star shows one of the two favourite
 * drawables; star reads these from the ImageView's drawable resource id. Sharing goes through the
 * WeChatApp stub, which is installed, receives the share intent and answers it. Buying goes
 * through AlibcTrade, which one test replaces with PaidTrade to report two paid orders. click is
 * public, so other test classes can use it.
 */
package com.zalrivan.juyouai.goods;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.stubserver.StubServer;
import com.zalrivan.juyouai.user.WebBridgeTest;
import com.zalrivan.juyouai.wechatstub.WeChatApp;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** J9: goods detail opened from the home tab: page, favourite, WeChat share, buy through Taobao. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /** Signed in as user 4, taps the home tab's hot goods 纯棉短袖T恤 (1002); waits for the server's detail. */
    private static GoodsDetailActivity openDetail() {
        AppDriver.signIn(4);
        MainActivity main = AppDriver.launchMain();
        until("hot goods", () -> visibleTexts(main).toString().contains("纯棉短袖T恤"));
        click(main.getWindow().getDecorView(), "纯棉短袖T恤");
        GoodsDetailActivity detail = launchStarted();
        // Until the server answers, the star shows neither drawable, so either id means the
        // favourite state has arrived.
        until("the server's detail", () -> star(detail) == R.mipmap.collection_1 || star(detail) == R.mipmap.collection_2);
        return detail;
    }

    @Test
    public void detailPageFavouriteAddAndRemoveAndWeChatShare() {
        AppDriver.startServer();
        GoodsDetailActivity detail = openDetail();
        WebView web = detail.findViewById(R.id.webView_detail);
        assertEquals(Config.URL_PAGE_GOODSDETAIL + "?goodsId=1002", shadowOf(web).getLastLoadedUrl());
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("分享", "收藏", "领券购买")));
        // relative to the favourite state the server holds now (other tests may have changed it)
        int before = star(detail);
        // Flips between the two drawables; the toast checks pair collection_2 with the "added"
        // text. For example, if before is collection_1, then after is collection_2 and the
        // expected toast is the added one.
        int after = before == R.mipmap.collection_1 ? R.mipmap.collection_2 : R.mipmap.collection_1;
        String added = "收藏成功";
        String removed = "已取消收藏";
        detail.findViewById(R.id.lyCollect).performClick();
        until("the favourite changed", () -> star(detail) == after);
        assertEquals(after == R.mipmap.collection_2 ? added : removed, ShadowToast.getTextOfLatestToast());
        // the server holds it: the page opened again shows it, and a tap turns it back
        GoodsDetailActivity again = Robolectric.buildActivity(GoodsDetailActivity.class, detail.getIntent()).setup().get();
        until("the favourite from the server", () -> star(again) == after);
        again.findViewById(R.id.lyCollect).performClick();
        until("the favourite turned back", () -> star(again) == before);
        assertEquals(before == R.mipmap.collection_2 ? added : removed, ShadowToast.getTextOfLatestToast());

        WeChatApp.install();
        detail.findViewById(R.id.lyShare).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(visibleTexts(popup.getContentView()).containsAll(Arrays.asList("微信好友", "朋友圈")));
        popup.getContentView().findViewById(R.id.ll_share_wx).performClick();
        assertFalse(popup.isShowing());
        // WeChat gets the goods' link with the coupon price, for a chat, once its picture is in
        // (the page's storage permission request may come first)
        Intent[] sent = new Intent[1];
        // Each drained intent is stored in sent[0] inside the lambda, so the one isRequest accepts
        // is kept; earlier intents, such as a permission request, are consumed and dropped.
        until("the share request", () -> WeChatApp.isRequest(sent[0] = shadowOf(detail).getNextStartedActivity()));
        Intent request = sent[0];
        assertEquals("纯棉短袖T恤 女 宽松", request.getStringExtra("_wxobject_title"));
        assertEquals("领券购买，只需     ¥90.3", request.getStringExtra("_wxobject_description"));
        // the link credits the signed-in user, though the Me tab was never opened
        assertEquals(Config.getNetURL() + "app/home/item.html?goodsId=1002&share=1&userId=4", request.getStringExtra("_wxwebpageobject_webpageUrl"));
        // The -1 default makes the check fail if the scene extra is missing altogether.
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        WeChatApp.answer(request);
        // Runs the next started screen, which must raise the success toast after the stub's
        // answer.
        launchStarted();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyOpensTheTaobaoPageAndAnUnpaidTradeSavesNoOrder() throws Exception {
        AppDriver.startServer();
        GoodsDetailActivity detail = openDetail();
        // Waits 600 ms of wall clock so the buy click is not rejected for coming too soon after
        // the tap that opened the page. Resetting the toasts lets the null check below see only
        // toasts that come after the click.
        Thread.sleep(600);
        ShadowToast.reset();
        detail.findViewById(R.id.layout_buy).performClick();
        Dialog taobao = ShadowDialog.getLatestDialog();
        assertTrue(taobao.isShowing());
        // The dialog's content holds the page's WebView as its first child.
        WebView page = (WebView) ((ViewGroup) taobao.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Config.getNetURL() + "app/home/item.html?goodsId=1002", shadowOf(page).getLastLoadedUrl());
        AppDriver.advance(1000);
        // A second of clock after the click, no toast at all may have appeared.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PaidTrade.class)
    public void aPaidTradeSavesItsOrderIds() throws Exception {
        // This shadow makes a sandbox of its own: the stub server of the other tests' sandbox may
        // already hold the port; else this one starts it and stops it again for the others.
        boolean own = true;
        try {
            StubServer.start();
        } catch (BindException e) {
            own = false;
        }
        try {
            GoodsDetailActivity detail = openDetail();
            Thread.sleep(600);
            detail.findViewById(R.id.layout_buy).performClick();
            // PaidTrade calls onTradeSuccess inside show, so this toast shows that the app handled
            // the result with orders 111 and 222.
            until("the orders saved", () -> "订单已保存".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            if (own) {
                StubServer.stop();
            }
        }
    }

    @Test
    public void aGoodsTheServerNoLongerHasStillSharesAndAFailedPictureKeepsThePage() {
        AppDriver.startServer();
        AppDriver.signIn(4);
        // as the splash ad opens it: the goods id alone, no price
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("flag", "rand").putExtra("goodsId", "9999");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, ad).setup().get();
        // A missing goods never shows a star, so the wait looks instead for a broadcast with this
        // action among all broadcasts sent so far.
        until("the detail's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.loadding.complete".equals(i.getAction())));
        detail.findViewById(R.id.lyShare).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        WebView web = detail.findViewById(R.id.webView_detail);
        // After parts of the WebView are made to fail, the page's failure view must stay hidden
        // and the WebView must stay shown.
        WebBridgeTest.failPartsOf(web);
        assertFalse(detail.findViewById(R.id.state_fail).isShown());
        assertTrue(web.isShown());
    }

    @Test
    public void signedOutTheBarAsksForSignIn() throws Exception {
        AppDriver.startServer();
        GoodsDetailActivity detail = openDetail();
        // Clearing the token after the page has loaded makes each bar action start the sign-in
        // screen, WXEntryActivity, instead.
        TokenManager.getInstance().clearToken();
        for (int id : new int[]{R.id.lyCollect, R.id.lyShare, R.id.layout_buy}) {
            // The sleep keeps successive clicks half a second apart on the wall clock.
            Thread.sleep(600);
            detail.findViewById(id).performClick();
            assertEquals(WXEntryActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        }
        // The bar stays clickable after the sign-in redirects.
        assertTrue(detail.findViewById(R.id.lyCollect).isClickable());
    }

    /** The one trade that answers paid, among the tests only: orders 111 and 222 paid. */
    @Implements(AlibcTrade.class)
    public static class PaidTrade {
        @Implementation
        public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                                AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                                AlibcTradeCallback callback) {
            // Builds a result with two paid orders and no failed ones, and calls onTradeSuccess
            // directly, so the callback runs synchronously within show.
            AlibcTradeResult result = new AlibcTradeResult();
            result.payResult = new AlibcTradeResult.AlibcPayResult();
            result.payResult.paySuccessOrders = Arrays.asList("111", "222");
            result.payResult.payFailedOrders = Collections.emptyList();
            callback.onTradeSuccess(result);
        }
    }

    private static int star(Activity detail) {
        ImageView star = detail.findViewById(R.id.imStar);
        // getCreatedFromResId gives the resource id the drawable was loaded from, which is
        // compared with the mipmap ids.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    /** Clicks the nearest clickable view around a shown text that contains the words. */
    public static void click(View root, String words) {
        View v = find(root, words);
        // Climbs parents from the matched text until it reaches a view with a click listener; the
        // text must be shown, and some ancestor of it must have a listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String words) {
        // Depth-first, children in index order: the first shown TextView whose text contains the
        // words wins.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(words)) {
            return v;
        }
        // The instanceof check in the loop condition makes leaf views skip the loop and return
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
