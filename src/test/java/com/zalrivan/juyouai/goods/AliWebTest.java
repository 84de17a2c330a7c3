/*
 * Signs in as user 4, opens the Me tab by clicking its label, then taps the cart entry and an
 * order-status entry. Each tap opens an AliWebViewActivity. The test checks each page's title and
 * the URL its WebView last loaded, read through Robolectric's WebView shadow, and that the page's
 * back button finishes the orders page.
 */
package com.zalrivan.juyouai.goods;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the Taobao cart and the orders by status, from the Me tab, in the page's own WebView. */
@RunWith(RobolectricTestRunner.class)
public class AliWebTest {

    @Test
    public void cartAndOrdersByStatusFromTheMeTab() {
        AppDriver.startServer();
        AppDriver.signIn(4);
        MainActivity main = AppDriver.launchMain();
        GoodsDetailTest.click(main.getWindow().getDecorView(), "我的");
        // The cart view exists once the tab is built, but it must also be shown before a click on
        // it counts.
        until("the Me tab", () -> main.findViewById(R.id.layout_user_cart) != null
                && main.findViewById(R.id.layout_user_cart).isShown());

        main.findViewById(R.id.layout_user_cart).performClick();
        AliWebViewActivity cart = launchStarted();
        assertTrue(visibleTexts(cart).contains("购物车"));
        assertEquals("https://h5.m.taobao.com/mlapp/cart.html", loaded(cart));

        // The status entry is looked up in the main screen's own view tree; the cart page started
        // above does not replace it there.
        GoodsDetailTest.click(main.getWindow().getDecorView(), "待付款");
        AliWebViewActivity orders = launchStarted();
        assertTrue(visibleTexts(orders).contains("我的订单"));
        assertEquals("https://h5.m.taobao.com/mlapp/olist.html?tabCode=waitPay", loaded(orders));
        orders.findViewById(R.id.Back).performClick();
        assertTrue(orders.isFinishing());
    }

    private static String loaded(AliWebViewActivity page) {
        WebView web = page.findViewById(R.id.webView_detail);
        return shadowOf(web).getLastLoadedUrl();
    }
}
