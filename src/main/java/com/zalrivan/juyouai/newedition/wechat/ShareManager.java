/*
 * Wraps the WeChat open SDK. The constructor creates an API handle for the app id in WxUtil, and
 * setShareImage sends one image message with a 150-pixel square thumbnail to a chat or to Moments.
 */
package com.zalrivan.juyouai.newedition.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrivan.juyouai.util.WxUtil;

/**
 * 微信图片分享
 */
public class ShareManager {

    private static final int THUMB_SIZE = 150;

    private IWXAPI api;

    public ShareManager(Context context) {
        api = WXAPIFactory.createWXAPI(context, WxUtil.WEIXIN_APP_ID);
    }

    /**
     * 分享一张图片：flag 0 发给好友，1 发到朋友圈；type 作为本次请求 transaction 的前缀
     */
    public void setShareImage(int flag, Bitmap image, String title, String type) {
        WXImageObject imgObj = new WXImageObject(image);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.title = title;
        // The thumbnail is scaled to 150x150 with filtering, ignoring the source aspect ratio, and
        // is recycled once setThumbImage returns.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true);
        msg.setThumbImage(thumbBmp);
        thumbBmp.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current milliseconds makes each transaction string distinct for the same
        // type.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Any flag other than 0 selects the timeline scene, not only 1.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
