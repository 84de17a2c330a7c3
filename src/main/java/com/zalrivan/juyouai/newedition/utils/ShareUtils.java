/*
 * Shares a web-page link to WeChat through a bottom dialog. shareDialog chooses a window type the
 * running Android version accepts, sends the user to the overlay-permission settings on M and
 * later when that permission is missing, and wires its two buttons to wxHyShare, which sends to a
 * chat, and wxFriendShare, which posts to the timeline. Both build the same WXMediaMessage and add
 * a thumbnail before sendReq. When an image URL is given, the download runs on ImgThread, with the
 * URL passed in through the static imgUrl and the bitmap passed back through the static bm, so
 * overlapping shares use the same two fields.
 */
package com.zalrivan.juyouai.newedition.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.newedition.view.ShareDialog;
import com.zalrivan.juyouai.util.WxUtil;

import java.io.ByteArrayOutputStream;

public class ShareUtils
{
    /**
     * Written by getBitmap on every call, including with null when loading fails; read by the
     * share callbacks after ImgThread ends.
     */
    public static Bitmap bm;
    /**
     * Set by each share method just before its ImgThread starts, and read by that thread's run.
     */
    public static String imgUrl = "";

    public static void shareDialog(final Context context, final String title, final String desc, final String url,
                                   final String imgUrl)
    {
        final ShareDialog popDialog = new ShareDialog(context);
        popDialog.setDim();
        // TYPE_SYSTEM_ALERT is the default. Below M it is replaced by TYPE_TOAST and from O by
        // TYPE_APPLICATION_OVERLAY; M to N_MR1 keep it once overlay permission is granted.
        popDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Without the permission no dialog is shown; the user is sent to the settings page and
            // has to start the share again afterwards.
            if (!Settings.canDrawOverlays(context))
            {
                ToastUtil.showCenter("请开启悬浮窗权限");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // NEW_TASK is needed because context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    popDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
            }
        }
        else
        {
            popDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }
        // The yes button sends to a chat and the no button posts to the timeline; each closes the
        // dialog after starting the share.
        popDialog.setYesOnclickListener(new ShareDialog.onYesOnclickListener()
        {
            @Override
            public void onYesClick()
            {
                wxHyShare(context, title, desc, url, imgUrl);
                popDialog.dismiss();
            }
        });
        popDialog.setNoOnclickListener(new ShareDialog.onNoOnclickListener()
        {
            @Override
            public void onNoClick()
            {
                wxFriendShare(context, title, desc, url, imgUrl);
                popDialog.dismiss();
            }
        });
        popDialog.show();
        // Gravity and width are applied after show(): the dialog sits at the bottom and spans the
        // screen's full pixel width.
        popDialog.getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = popDialog.getWindow().getAttributes();
        p.width = dm.widthPixels;
        popDialog.getWindow().setAttributes(p);
    }

    /**
     * Reads the static imgUrl and leaves its result in the static bm (null when the download
     * fails), then runs done on the main thread, so the caller's thread never waits for the
     * download.
     */
    public static class ImgThread extends Thread
    {
        private final Runnable done;

        public ImgThread(Runnable done)
        {
            this.done = done;
        }

        @Override
        public void run()
        {
            getBitmap(imgUrl);
            new Handler(Looper.getMainLooper()).post(done);
        }
    }

    /**
     * image must not be null, since equals is called on it; an empty string means the bundled icon
     * becomes the thumbnail with no download.
     */
    public static void wxHyShare(final Context context, String title, String desc, String shareUrl, String image)
    {
        Log.e("-------++++++++++++", shareUrl + "------" + title + "--------" + image + "------" + desc);
        final IWXAPI api = WXAPIFactory.createWXAPI(context, WxUtil.WEIXIN_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        imgUrl = image;
        if (!image.equals(""))
        {
            // The download runs on ImgThread; the request is sent on the main thread once it
            // ends. A remote image becomes a 120x120 thumbnail; a failed download (bm null) gets
            // the bundled icon at 200x200, as a share without an image does.
            new ImgThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Bitmap thumbBmp = bm != null ? Bitmap.createScaledBitmap(bm, 120, 120, true)
                            : Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R
                            .mipmap.icon), 200, 200, true);
                    msg.setThumbImage(thumbBmp);
                    thumbBmp.recycle();
                    api.sendReq(req);
                }
            }).start();
        }
        else
        {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R
                    .mipmap.icon), 200, 200, true);
            msg.setThumbImage(thumbBmp);
            thumbBmp.recycle();
            api.sendReq(req);
        }
    }

    /**
     * Same steps and thumbnail rules as wxHyShare; only the scene differs, here the timeline.
     */
    public static void wxFriendShare(final Context context, String title, String desc, String shareUrl, String image)
    {
        Log.e("-------++++++++++++", shareUrl + "------" + title + "--------" + image + "------" + desc);
        final IWXAPI api = WXAPIFactory.createWXAPI(context, WxUtil.WEIXIN_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        imgUrl = image;
        if (!image.equals(""))
        {
            new ImgThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Bitmap thumbBmp = bm != null ? Bitmap.createScaledBitmap(bm, 120, 120, true)
                            : Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R
                            .mipmap.icon), 200, 200, true);
                    msg.setThumbImage(thumbBmp);
                    thumbBmp.recycle();
                    api.sendReq(req);
                }
            }).start();
        }
        else
        {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R
                    .mipmap.icon), 200, 200, true);
            msg.setThumbImage(thumbBmp);
            thumbBmp.recycle();
            api.sendReq(req);
        }
    }

    /**
     * Blocks until the image is loaded or fails, which is why the share methods call it on
     * ImgThread rather than on the main thread. It stores the result in bm as well as returning
     * it. Memory and disk caching let a repeated URL be served from the cache.
     */
    public static Bitmap getBitmap(String imageUrl)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // 初始化ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MyApplication.getInstance()
                .getApplicationContext()));
        bm = ImageLoader.getInstance().loadImageSync(imageUrl, options);
        return bm;
    }

    /**
     * Encodes the bitmap as PNG, where the quality 100 has no effect, and returns the bytes. With
     * needRecycle the bitmap is recycled after encoding, so the caller must not use it again. A
     * failure while closing the stream is only printed.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
        {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try
        {
            output.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
