/*
 * Signs user 1 in against the test server and checks MyQrcodeActivity: its code image must decode,
 * through AppDriver.readQr, to the download link carrying the user's id. The first test reaches
 * the page from the me tab, then copies the invitation code and shares a poster through the WeChat
 * stub. The second builds the page directly with an avatar address that fails, to show the code is
 * still drawn. Both run with native graphics, so the drawn bitmaps hold real pixels for the QR
 * reader.
 */
package com.zalrivan.juyouai.newedition;

import static com.zalrivan.juyouai.AppDriver.launchStarted;
import static com.zalrivan.juyouai.AppDriver.until;
import static com.zalrivan.juyouai.AppDriver.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalrivan.juyouai.AppDriver;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.main.MeTabTest;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.main.MainActivity;
import com.zalrivan.juyouai.newedition.ui.MyQrcodeActivity;
import com.zalrivan.juyouai.newedition.ui.MyQrcodeActivity_;
import com.zalrivan.juyouai.wechatstub.WeChatApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** J19: my QR code, opened from the me tab's 邀请好友. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeTest {


    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the poster is drawn from the page's views
    public void agentSeesHisCodeAndADownloadQrCopiesTheCodeAndSharesThePoster() throws Exception {
        AppDriver.startServer();
        AppDriver.signIn(1);
        MainActivity main = AppDriver.launchMain();
        main.findViewById(R.id.page_5_layout).performClick();
        // The me tab's entries are tapped only once the login preferences mark the user signed in,
        // after the profile has come back.
        until("the profile from the server", () -> main.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("islogin", false));
        main.findViewById(R.id.layout_user_share).performClick();
        MyQrcodeActivity qr = launchStarted();
        assertTrue(visibleTexts(qr).toString(), visibleTexts(qr).containsAll(java.util.Arrays.asList("小优", "YOU001")));

        ImageView code = qr.findViewById(R.id.imgCode);
        // The image is filled later, so the test waits until it holds a bitmap before reading the
        // code.
        until("the QR code", () -> code.getDrawable() instanceof BitmapDrawable);
        String link = Config.getNetURL() + "/app/home/downapp.html?userId=1";
        assertEquals(link, AppDriver.readQr(((BitmapDrawable) code.getDrawable()).getBitmap()));

        qr.findViewById(R.id.tvCopyText).performClick();
        ClipboardManager cm = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the invitation code, not the link, on the clipboard.
        assertEquals("YOU001", cm.getPrimaryClip().getItemAt(0).getText().toString());

        qr.findViewById(R.id.right_action).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        assertTrue(visibleTexts(share.getContentView()).containsAll(java.util.Arrays.asList("微信好友", "朋友圈")));
        // While the share popup shows, the page's 复制 text is not among the visible texts; it
        // returns once the popup closes.
        assertTrue(!visibleTexts(qr).contains("复制"));
        // The WeChat stub is installed just before the share tap, so the request goes to it.
        WeChatApp.install();
        share.getContentView().findViewById(R.id.ll_share_wx).performClick();
        assertTrue(!share.isShowing());
        assertTrue(visibleTexts(qr).contains("复制"));
        Intent request = shadowOf(qr).getNextStartedActivity();
        assertTrue(WeChatApp.isRequest(request));
        // the poster: the top picture over the page's code, which a phone reads
        byte[] poster = request.getByteArrayExtra("_wximageobject_imageData");
        assertEquals(link, AppDriver.readQr(BitmapFactory.decodeByteArray(poster, 0, poster.length)));
        // Sharing to 微信好友 chooses the session scene, a chat, rather than the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarThatFailsToLoadLeavesTheCodeWithoutItsLogo() {
        AppDriver.startServer();
        AppDriver.signIn(1);
        String dead = Config.getNetURL() + "img/avatar/1.jpg"; // the profile's avatar address answers 404
        // The token preferences get user 1 and the dead avatar, matching the extras passed below.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE).edit()
                .putInt("userId", 1).putString("head", dead).commit();
        // MyQrcodeActivity_ is built with code, nick and avatar extras, without going through the
        // me tab.
        MyQrcodeActivity qr = Robolectric.buildActivity(MyQrcodeActivity_.class, MyQrcodeActivity_.intent(RuntimeEnvironment.getApplication())
                .code("YOU001").nick("小优").imgUrl(dead).get()).setup().get();
        ImageView code = qr.findViewById(R.id.imgCode);
        until("the QR code", () -> code.getDrawable() instanceof BitmapDrawable);
        // Even without its logo, the code still reads as the download link for user 1.
        assertEquals(Config.getNetURL() + "/app/home/downapp.html?userId=1", AppDriver.readQr(((BitmapDrawable) code.getDrawable()).getBitmap()));
    }
}
