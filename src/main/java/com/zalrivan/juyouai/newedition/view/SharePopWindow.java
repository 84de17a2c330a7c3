/*
 * Shows the same share popup layout but sends a web page link to WeChat, either to a chat with
 * wxHyShare or to Moments with wxFriendShare. After the constructor sets up the window,
 * initListener binds the title, description, link and image URL to the two buttons. Each share
 * method builds a WXWebpageObject message and request. With an image URL it starts ImgThread,
 * which loads the image through Universal Image Loader into the static bm. Then, on the main
 * thread, it attaches a 120x120 thumbnail and sends. With an empty URL the app icon is used at
 * once.
 */
package com.zalrivan.juyouai.newedition.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.zalrivan.juyouai.newedition.wechat.ShareManager;
import com.zalrivan.juyouai.util.WxUtil;

public class SharePopWindow extends PopupWindow {
	Context mContext;
	private View mContentView;
	private LayoutInflater mInflater;
	private LinearLayout ll_share_wx, ll_share_friend;
	private TextView tv_cancel;
    private ShareManager shareManager;
    private String title;
    private static Bitmap bm;
    private static String imgUrl;
    private String desc;
    private String url;

    public SharePopWindow(Context context) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.popwindow_share, null);
		setContentView(mContentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(null);
		setAnimationStyle(R.style.MyPopupWindow);
		setFocusable(true);
		setOutsideTouchable(false);
		setTouchable(true);
		// Consuming ACTION_OUTSIDE keeps the popup open when the user taps outside it, so only the
		// buttons dismiss it.
		setTouchInterceptor(new View.OnTouchListener() {
			// 拦截点击外部，不消失弹窗
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
					return true;
				}
				return false;
			}
		});
		initView();
	}
	private void initView() {
		ll_share_wx = (LinearLayout) mContentView.findViewById(R.id.ll_share_wx);
		ll_share_friend = (LinearLayout) mContentView
				.findViewById(R.id.ll_share_friend);
		tv_cancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
	}
	/**
	 * The listeners capture these arguments, so each tap shares the values from the latest call.
	 * image is an image URL, and an empty string selects the app icon as the thumbnail.
	 */
	public void initListener(final Context context, final String title, final String desc, final String url, final String image) {
        ll_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs right after the share call returns. With an image URL, the actual
                // send happens later on the main thread, after the popup is gone.
                wxHyShare(mContext, title,desc,url,image);
                dismiss();
            }
        });
        ll_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxFriendShare(mContext,title,desc,url,image);
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Shares to a WeChat chat through an IWXAPI created for WxUtil.WEIXIN_APP_ID. image must not
     * be null, since image.equals would throw NullPointerException.
     */
    public static void wxHyShare(final Context context, String title, String desc, String shareUrl, String image){
        Log.e("-------++++++++++++",shareUrl+"------"+title+"--------"+image+"------"+desc);
        final IWXAPI api = WXAPIFactory.createWXAPI(context, WxUtil.WEIXIN_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // imgUrl is static and is read by ImgThread only when it runs, so it must be set before
        // start(). Both imgUrl and bm are shared by every share call.
        imgUrl = image;
        if (!image.equals("")) {
            // The download runs on ImgThread and the request is sent on the main thread once it
            // ends. A failed load leaves bm null, and no request is sent. createScaledBitmap
            // ignores aspect ratio: a 600x300 image becomes a 120x120 thumbnail.
            new ImgThread(new Runnable() {
                @Override
                public void run() {
                    if (bm == null) {
                        return;
                    }
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(
                            bm, 120, 120, true);
                    msg.setThumbImage(thumbBmp);
                    // setThumbImage stores the bitmap as thumbnail bytes in the message, so the
                    // scaled bitmap can be recycled before sendReq.
                    thumbBmp.recycle();
                    api.sendReq(req);
                }
            }).start();
        } else {
            // Without an image URL, the app icon is decoded and scaled to 200x200 rather than
            // 120x120. The request is then sent right away on the calling thread.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon), 200, 200, true);
            msg.setThumbImage(thumbBmp);
            thumbBmp.recycle();
            api.sendReq(req);
        }
    }

    /**
     * Follows the same steps as wxHyShare, except that the scene is WXSceneTimeline, which posts
     * to Moments instead of a chat.
     */
    public static void wxFriendShare(final Context context, String title, String desc, String shareUrl, String image){
        Log.e("-------++++++++++++",shareUrl+"------"+title+"--------"+image+"------"+desc);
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
        // As in wxHyShare, a failed download leaves bm null and nothing is sent. A bm left over
        // from an earlier share cannot leak in, because getBitmap overwrites bm before the posted
        // runnable reads it.
        if (!image.equals("")){
            new ImgThread(new Runnable() {
                @Override
                public void run() {
                    if (bm == null) {
                        return;
                    }
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(
                            bm, 120, 120, true);
                    msg.setThumbImage(thumbBmp);
                    thumbBmp.recycle();
                    api.sendReq(req);
                }
            }).start();
        }else {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon), 200, 200, true);
            msg.setThumbImage(thumbBmp);
            thumbBmp.recycle();
            api.sendReq(req);
        }
    }

    /**
     * 得到图片
     */
    public static Bitmap getBitmap(String imageUrl) {
        // Besides returning the image, this assigns the static bm that the share methods read
        // once ImgThread hands over to the main thread.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // init is called on every load. ImageLoader ignores a second configuration once it is
        // initialized, so only the first call configures it.
        ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(MyApplication.getInstance().getApplicationContext()));
        // loadImageSync blocks until the image is loaded, which is why this runs on ImgThread
        // rather than on the main thread. It returns null on failure, and the memory and disk
        // caches let a repeated URL skip the download.
        bm = ImageLoader.getInstance().loadImageSync(imageUrl, options);
        return bm;
    }
    /**
     * Downloads imgUrl into bm, then runs done on the main thread, so the caller's thread never
     * waits for the download.
     */
    public static class ImgThread extends Thread{
        private final Runnable done;

        public ImgThread(Runnable done) {
            this.done = done;
        }

        @Override
        public void run(){
            getBitmap(imgUrl);
            // The Handler is bound to the main looper, so done runs on the UI thread after
            // getBitmap has returned and bm is set.
            new Handler(Looper.getMainLooper()).post(done);
        }
    }


}
