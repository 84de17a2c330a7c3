/*
 * Shows the user's avatar, nickname and stored code next to a QR code that encodes a download page
 * link carrying the user's id, and lets the user copy the code or share a composite image. init
 * picks the avatar source (TokenManager first, then MyApplication.userInfo) and loads it through
 * Glide twice: once into the round head view, and once as a bitmap that becomes the QR logo. The
 * share action snapshots the relBtnImg layout and stacks it under the bmp1 picture through
 * newBitmap and getNewSizeBitmap. It then hands the result to a PopWindow while the window is
 * dimmed. dismissListener undoes both the dimming and the hidden copy button, so it has to be
 * attached whenever the popup is shown.
 */
package com.zalrivan.juyouai.newedition.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.newedition.utils.ToastUtil;
import com.zalrivan.juyouai.newedition.utils.ZXingUtils;
import com.zalrivan.juyouai.newedition.view.CircleImageView;
import com.zalrivan.juyouai.newedition.view.PopWindow;
import com.zalrivan.juyouai.util.DensityUtil;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_code_share)
public class MyQrcodeActivity extends BaseActivity {

    @ViewById
    RelativeLayout relBg;
    @ViewById
    CircleImageView cimgHead;
    @ViewById
    TextView tvName, tvCode,tvCopyText;

    @Extra
    String code, nick, imgUrl;
    @ViewById
    LinearLayout relBtnImg;
    @ViewById
    ImageView imgCode;

    /**
     * The header picture is decoded once in init. newBitmap uses its width as the width of the
     * share image and draws it above the snapshot.
     */
    Bitmap bmp1;

    @AfterViews
    void init() {

        StatusBarManager statusBarManager = new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        statusBarManager.setStatusBarView();
        StatusBarManager.setStatusBarLightMode(this);

        bmp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.pic);

        SharedPreferences loginPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        Log.e("------------------login", loginPreferences.getString("code", ""));
        // An empty stored code leaves tvCode with the text the layout gives it, and the copy
        // button then copies that text.
        if (!loginPreferences.getString("code", "").equals("")) {
            tvCode.setText(loginPreferences.getString("code", ""));
        }


        // imgUrl only selects this branch: the avatar and nickname shown still come from
        // TokenManager. When no branch matches (no TokenManager head and no userInfo avatar),
        // neither the head view nor the QR image is set.
        if (imgUrl != null && !imgUrl.equals("")) {
            Glide.with(this).load(TokenManager.getInstance().getUserHead()).
                    placeholder(R.mipmap.img_default).dontAnimate().
                    centerCrop().fitCenter().
                    into(cimgHead);
            tvName.setText(TokenManager.getInstance().getUserNickname());

            // The QR payload is the server's download page with the user's id as a query
            // parameter; every branch builds the same URL.
            String myUrl = Config.getNetURL() + "/app/home/downapp.html?userId=" +
                    TokenManager.getInstance().getUserId();
            // This second load of the avatar is full size (SIZE_ORIGINAL), so addLogo gets the
            // image at its original dimensions. The QR image is set only from the callbacks, so
            // imgCode stays empty until the load ends.
            Glide.with(this)
                    .load(TokenManager.getInstance().getUserHead())
                    .asBitmap()
                    .placeholder(R.mipmap.default_banner).dontAnimate()
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The QR image waits for the avatar, which becomes its logo.
                            imgCode.setImageBitmap(ZXingUtils.addLogo(ZXingUtils.createQRImage(myUrl,
                                    500, 500), resource));
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // Without the avatar (a failed load) the code goes without its logo.
                            imgCode.setImageBitmap(ZXingUtils.createQRImage(myUrl, 500, 500));
                        }
                    });
        } else {
            if (!TokenManager.getInstance().getUserHead().isEmpty()) {
                Glide.with(this).load(TokenManager.getInstance().getUserHead()).
                        placeholder(R.mipmap.img_default).dontAnimate().
                        centerCrop().fitCenter().
                        into(cimgHead);
                tvName.setText(TokenManager.getInstance().getUserNickname());

                String myUrl = Config.getNetURL() + "/app/home/downapp.html?userId=" +
                        TokenManager.getInstance().getUserId();
                Glide.with(this)
                        .load(TokenManager.getInstance().getUserHead())
                        .asBitmap()
                        .placeholder(R.mipmap.default_banner).dontAnimate()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imgCode.setImageBitmap(ZXingUtils.addLogo(ZXingUtils.createQRImage(myUrl,
                                        500, 500), resource));
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                imgCode.setImageBitmap(ZXingUtils.createQRImage(myUrl, 500, 500));
                            }
                        });
            } else {
                // This is the last fallback when TokenManager has no head. The avatar and nickname
                // come from MyApplication.userInfo, but the link's userId is still read from
                // TokenManager.
                if (MyApplication.userInfo != null && !MyApplication.userInfo.getResult().getAvatarUrl().isEmpty()) {
                    Glide.with(this).load(MyApplication.userInfo.getResult().getAvatarUrl()).
                            placeholder(R.mipmap.img_default).dontAnimate().
                            centerCrop().fitCenter().
                            into(cimgHead);
                    Log.e("-------------head", MyApplication.userInfo.getResult().getAvatarUrl());
                    tvName.setText(MyApplication.userInfo.getResult().getNick());

                    String myUrl = Config.getNetURL() + "/app/home/downapp.html?userId=" +
                            TokenManager.getInstance().getUserId();
                    Glide.with(this)
                            .load(MyApplication.userInfo.getResult().getAvatarUrl())
                            .asBitmap()
                            .placeholder(R.mipmap.default_banner).dontAnimate()
                            .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    imgCode.setImageBitmap(ZXingUtils.addLogo(ZXingUtils.createQRImage(myUrl,
                                            500, 500), resource));
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    imgCode.setImageBitmap(ZXingUtils.createQRImage(myUrl, 500, 500));
                                }
                            });
                }
            }
        }


    }

    /**
     * One handler serves three views and dispatches on the view id; AndroidAnnotations wires it to
     * each listed id.
     */
    @Click({R.id.left_action, R.id.right_action, R.id.tvCopyText})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.left_action:
                finish();
                break;
            case R.id.right_action:
                // The copy button is hidden before getBitmap takes its snapshot and stays hidden
                // while the popup is up; dismissListener shows it again.
                tvCopyText.setVisibility(View.GONE);
                showPopwindow();
                break;
            case R.id.tvCopyText:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", tvCode.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(getString(R.string.copy_success));
                break;

        }
    }

    private void showPopwindow() {
        // An empty access token means nobody is logged in, so the login screen WXEntryActivity
        // opens instead of the share popup.
        if (!TokenManager.getInstance().getAccessToken().equals("")) {

            PopWindow myPopupWindow = new PopWindow(MyQrcodeActivity.this);
            myPopupWindow.showAtLocation(relBg,
                    Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams params = getWindow()
                    .getAttributes();
            // This dims the whole activity window behind the popup. Only dismissListener sets
            // alpha back to 1, which is why it is attached on every pass through this branch.
            params.alpha = 0.6f;
            getWindow().setAttributes(params);
            // The composite image is built at click time from the current state of relBtnImg.
            myPopupWindow.initListener(getBitmap());
            myPopupWindow.setOnDismissListener(new dismissListener());
        } else {
            Intent intent = new Intent(this, WXEntryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 关闭弹窗之后，背景恢复1f
     */
    class dismissListener implements PopupWindow.OnDismissListener {

        /**
         * Besides restoring full opacity, this shows tvCopyText again after the right_action click
         * hid it.
         */
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
            tvCopyText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * relBtnImg is rendered off-screen. Measuring with UNSPECIFIED specs gives its natural size,
     * layout places it at 0,0 with that size, and the drawing cache rendering is then copied into
     * a bitmap.
     */
    private Bitmap getBitmap() {
        relBtnImg.setDrawingCacheEnabled(true);
        relBtnImg.buildDrawingCache();
        relBtnImg.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        relBtnImg.layout(0, 0, relBtnImg.getMeasuredWidth(),
                relBtnImg.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(relBtnImg.getDrawingCache());

        // The forced layout above sets the view's bounds to its natural size. Afterwards it is
        // given full width, a 150dp height and bottom alignment in its RelativeLayout parent.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this,
                150));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        relBtnImg.setLayoutParams(lp);

        // The snapshot goes below bmp1 in the returned share image.
        return newBitmap(bmp1, bitmap);
    }

    /**
     * 生成新的Bitmap分享图
     */
    public Bitmap newBitmap(Bitmap b1, Bitmap b2) {
        Bitmap newBitmap = null;
        // The output width is b1's width, and the height is b1's height plus b2's height at that
        // width.
        int width = b1.getWidth();
        if (b2.getWidth() != width) { // 如果两张bitmap宽度不相等,按b1的宽度为准进行缩放
            // This keeps b2's aspect ratio at b1's width, with integer division truncating. For
            // example, b1 1080 wide and b2 720x300 give h2 = 1080*300/720 = 450, so the canvas is
            // 1080 wide and b1's height + 450 tall.
            int h2 = (width * b2.getHeight()) / b2.getWidth();
            newBitmap = Bitmap.createBitmap(width, b1.getHeight() + h2,
                    Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newBitmap);
            Bitmap newSizeBitmap = getNewSizeBitmap(b2, width, h2);
            cv.drawBitmap(b1, 0, 0, null);
            // The scaled b2 starts exactly at b1's bottom edge, so the two parts do not overlap.
            cv.drawBitmap(newSizeBitmap, 0, b1.getHeight(), null);
        } else {
            // Equal widths need no scaling, so both images are stacked as they are.
            newBitmap = Bitmap.createBitmap(width,
                    b1.getHeight() + b2.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newBitmap);
            cv.drawBitmap(b1, 0, 0, null);
            cv.drawBitmap(b2, 0, b1.getHeight(), null);
        }
        return newBitmap;
    }

    /**
     * 将Bitmap按给定的宽、高值缩放
     *
     * @param bm        原始Bitmap
     * @param newWidth  宽度
     * @param newHeight 高度
     * @return 按给定的宽度（newWidth）和高度（newHeight）缩放得到的新的Bitmap对象
     */
    public static Bitmap getNewSizeBitmap(Bitmap bm, int newWidth, int newHeight) {
        // 获得原始Bitmap对象的宽、高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算宽、高的缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // The float casts keep fractional ratios. As ints, 1080/720 would give 1 instead of 1.5,
        // and any shrink ratio would become 0.
        float scaleHeight = ((float) newHeight) / height;
        // 创建矩阵对象
        Matrix matrix = new Matrix();
        // 缩放原图
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建并返回新的Bitmap对象
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
    }


}
