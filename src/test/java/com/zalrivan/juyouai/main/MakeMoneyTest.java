/*
 * Robolectric tests of the make-money tab (page_3_layout) for signed-in user 1, an agent. The
 * first test checks the earnings and fan ranking from the server, the invite-code copy and its
 * toast, the explanation dialog, four web-page buttons, the video cover, the QR page and
 * pull-to-refresh. The second test closes the activity while the tab's first requests are still
 * pending. GraphicsMode NATIVE gives real bitmap pixels, so AppDriver.readQr can decode the code
 * that the QR page draws.
 */
package com.zalrivan.juyouai.main;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.peekStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.newedition.ui.MyQrcodeActivity;
import com.zalrivan.juyouai.newedition.ui.MyQrcodeActivity_;
import com.zalrivan.juyouai.user.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

/** J14: the make-money tab of an agent (user 1, UserType 1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the QR page draws the avatar into the code
public class MakeMoneyTest {


    @Test
    public void agentSeesEarningsFansAndOpensEachPage() {
        AppDriver.startServer();
        AppDriver.signIn(1);
        MainActivity main = AppDriver.launchMain();
        main.findViewById(R.id.page_3_layout).performClick();
        // The test waits until the whole server reply is on screen: the two amounts, the invite
        // code, the ID, the fan count and the ranking names.
        until("the earnings and the fans ranking", () -> visibleTexts(main).containsAll(
                java.util.Arrays.asList("¥128.40", "¥356.80", "YOU001", "ID：100001", "当前2人", "阿花", "2人", "小客服")));
        List<String> texts = visibleTexts(main);
        // The positions in the collected texts stand for the ranking order: 阿花 comes before 小客服.
        assertTrue(texts.toString(), texts.indexOf("阿花") < texts.indexOf("小客服"));

        // The copy button puts the invite code on the clipboard and shows the copy_success toast.
        main.findViewById(R.id.tvCopy).performClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("YOU001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.imgExplain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("收益说明"));
        // tvOk closes the latest dialog, which is the explanation.
        dialog.findViewById(R.id.tvOk).performClick();
        assertFalse(dialog.isShowing());

        // The buttons and pages arrays are paired by index. Each button should start
        // BaseWebViewActivity with its page as the whichUrl extra.
        int[] buttons = {R.id.tvShouyi, R.id.tvTixian, R.id.tvWithdraw, R.id.tvFansList};
        String[] pages = {Config.URL_PAGE_SHOUYI, Config.URL_PAGE_TIXIAN, Config.URL_PAGE_WITHDRAW, Config.URL_PAGE_FANS};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Robolectric's getNextStartedActivity removes the intent it returns, so each pass
            // reads its own click's intent.
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("whichUrl"));
        }

        // Tapping play hides both the cover image and the play button.
        main.findViewById(R.id.imgPlay).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.imgShow).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imgPlay).getVisibility());

        // the QR page knows the agent though the Me tab was never opened
        main.findViewById(R.id.tvMyCode).performClick();
        // The started class is MyQrcodeActivity_, and launchStarted then builds it as a
        // MyQrcodeActivity.
        assertEquals(MyQrcodeActivity_.class.getName(), peekStarted().getComponent().getClassName());
        MyQrcodeActivity qr = launchStarted();
        assertTrue(visibleTexts(qr).toString(), visibleTexts(qr).containsAll(java.util.Arrays.asList("小优", "YOU001")));
        ImageView code = qr.findViewById(R.id.imgCode);
        // The code image is filled in after the page shows, so the test waits until it is a
        // BitmapDrawable.
        until("the QR code", () -> code.getDrawable() instanceof BitmapDrawable);
        // The QR code encodes the download page with the agent's userId, here 1.
        assertEquals(Config.getNetURL() + "/app/home/downapp.html?userId=1", AppDriver.readQr(((BitmapDrawable) code.getDrawable()).getBitmap()));

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeLayout);
        // The refreshing state is set first. Seeing it cleared later proves that the tab's own
        // refresh ended it.
        swipe.setRefreshing(true);
        // The listener sits in the private field mListener and is called as a pull-down would call
        // it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        until("the refresh to end", () -> !swipe.isRefreshing());
        assertTrue(visibleTexts(main).contains("¥128.40"));
    }

    @Test
    public void leavingRightAfterOpeningTheTabDoesNotCrash() {
        AppDriver.startServer();
        AppDriver.signIn(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waiting for the home goods means the home tab has finished loading before the switch.
        until("the home tab's goods", () -> visibleTexts(main).contains("今日必买"));
        main.findViewById(R.id.page_3_layout).performClick();
        // the tab comes up and asks for its numbers; back twice at once, before they come
        FragmentManager fm = main.getSupportFragmentManager();
        // asking becomes true once the fragment tagged "2" is an IwtmmFragment and has been
        // resumed, which is when it has asked for its numbers.
        BooleanSupplier asking = () -> fm.findFragmentByTag("2") instanceof IwtmmFragment && fm.findFragmentByTag("2").isResumed();
        // Main-looper tasks run one at a time, and at most 100 of them, so the loop stops as soon
        // as the tab is resumed, before its replies can be handled.
        for (int i = 0; i < 100 && !asking.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(asking.getAsBoolean());
        // The activity is torn down while the tab's replies are still pending.
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 3000;
        // Three real seconds let late replies arrive at the destroyed screen, and the test passes
        // if nothing throws.
        until("the late replies", () -> System.currentTimeMillis() > end);
    }
}
