/*
 * Builds a grid of share images and offers share actions. On start it decodes two resource
 * bitmaps, renders an inflated share layout into a bitmap and stacks it under the first image. It
 * passes that result and the icon to BitmapUtils.createWaterMaskBitmap, then adds five list
 * entries, each holding the result and a remote image URL. setData binds the list to the grid
 * through one adapter, and the click handler either finishes the screen or starts a share. The
 * static initence field points at the live instance and is cleared when that instance is
 * destroyed.
 */
package com.zalrivan.juyouai.newedition.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.widget.GridView;

import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.newedition.adapter.CommAdapter;
import com.zalrivan.juyouai.newedition.bean.TestShare;
import com.zalrivan.juyouai.newedition.utils.BitmapUtils;
import com.zalrivan.juyouai.newedition.view.PhotoShowDialog;
import com.zalrivan.juyouai.newedition.wechat.ShareManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_create_share)
public class CreateShareActivity extends BaseActivity {
    /**
     * A new one is created on each share call.
     */
    private ShareManager shareManager;
    @ViewById
    GridView lvImgstest;
    /**
     * Filled in init; the adapter, the photo dialog and the share builder all read it.
     */
    public List<TestShare.DataBean.PageDataBean> dataBeanList = new ArrayList<>();
    private CommAdapter<TestShare.DataBean.PageDataBean> commAdapter;
    Bitmap bmp1;
    @AfterViews
    void init(){
        // Set first; onDestroy clears it only if it still points at this instance.
        initence = this;
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.test_taobao);
        bmp1 = bitmap1;
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        TestShare.DataBean.PageDataBean pageDataBean = new TestShare.DataBean.PageDataBean();
        // Each of the five passes renders the share layout again and builds a new composite, sets
        // it and the URL on pageDataBean, and appends it.
        for (int i = 0;i<5;i++) {
            pageDataBean.setImg( BitmapUtils.createWaterMaskBitmap(newBitmap(bitmap1,getBitmap() ),b,0,0));
            pageDataBean.setUrl("https://img.alicdn.com/i3/665542280/TB20BcfbFXXXXa8XXXXXXXXXXXX_!!665542280.jpg");
            dataBeanList.add(pageDataBean);
        }
        // Binding runs after the list is filled, so the first adapter sees all five entries.
        setData();

    }
    /**
     * Renders the share item layout off screen. With no parent, measuring with UNSPECIFIED lets
     * the view take its natural size. Layout must follow measure before the drawing cache can hold
     * pixels, and that cache is what gets returned.
     */
    private Bitmap getBitmap(){
        View view = getLayoutInflater().inflate(R.layout.include_share_item,null);
        view.setDrawingCacheEnabled(true);
        // 测量View大小
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 发送位置和尺寸到View及其所有的子View
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        return view.getDrawingCache();
    }

    /**
     * Points at the current instance from init until onDestroy, and is null otherwise.
     */
    public static CreateShareActivity initence;

    @Override
    protected void onDestroy() {
        // Lets go of this finished screen, its views and bitmaps.
        if (initence == this) {
            initence = null;
        }
        super.onDestroy();
    }
    /**
     * Stacks bit2 under bit1 in a new ARGB_8888 bitmap as wide as bit1. When the widths differ,
     * bit2 is first rescaled to that width with its aspect ratio kept.
     */
    public Bitmap newBitmap(Bitmap bit1, Bitmap bit2) {
        //从bit1的起始点放图片，这里是上下放
        Bitmap newBit;
        int width = bit1.getWidth();
        if (bit2.getWidth() != width) {
            // Integer maths, truncating. If bit1 is 400 wide and bit2 is 200x150, h2 = 400*150/200
            // = 300, so the result is 400 wide and bit1's height plus 300 tall.
            int h2 = width * (bit2.getHeight()) / (bit2.getWidth());
            newBit = Bitmap.createBitmap(width, bit1.getHeight() + h2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBit);
            Bitmap newSizeBitmap2 =     getNewSizeBitmap(bit2,width,h2);
            canvas.drawBitmap(bit1, 0, 0, null);
            // bit2 starts where bit1 ends, at y equal to bit1's height.
            canvas.drawBitmap(newSizeBitmap2, 0, bit1.getHeight(), null);
        } else {

            // With equal widths the heights simply add; two 400x300 images give 400x600.
            newBit = Bitmap.createBitmap(width, bit1.getHeight() + bit2.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBit);
            canvas.drawBitmap(bit1, 0, 0, null);

            canvas.drawBitmap(bit2, 0, bit1.getHeight(), null);
        }

        return newBit;
    }
    /**
     * 按新的宽高缩放图片
     *
     * @param bitmap
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap getNewSizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // The x and y factors are separate, so the aspect ratio is not kept. Scaling 200x150 to
        // 400x300 gives 2.0 and 2.0, while 400x150 gives 2.0 and 1.0. Filtering is on through the
        // last argument, true.
        float scaleWidth = ((float) newWidth) / bitmap.getWidth();
        float scaleHeight = ((float) newHeight) / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
    private void setData(){
        // The adapter is built once; later calls only hand it the list again.
        if(commAdapter == null){
            commAdapter = new CommAdapter<TestShare.DataBean.PageDataBean>(CreateShareActivity.this,dataBeanList,R.layout.test_img_iten) {
                @Override
                public void convert(ViewHolder helper, TestShare.DataBean.PageDataBean item, int position) {
                    // The first cell shows the in-memory composite; every other cell loads its URL
                    // through the helper.
                    if(position == 0){
                        helper.setImageBitmap(R.id.imgTest,item.getImg());
                    }else {
                        helper.setImageByUrl(R.id.imgTest, CreateShareActivity.this, item.getUrl());
                    }
                    helper.getView(R.id.imgTest).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Every cell opens the same dialog over the whole list, passing 0 as
                            // its last argument.
                            PhotoShowDialog photoShowDialog = new PhotoShowDialog(CreateShareActivity.this, dataBeanList,0);
                            photoShowDialog.show();
                        }
                    });
                }
            };
            lvImgstest.setAdapter(commAdapter);
        }else {
            commAdapter.setList(dataBeanList);
        }

    }
    @Click({R.id.left_action, R.id.relFriend, R.id.relCircleFriend})
    void OnCilck(View view){
        // left_action closes the screen. The two share rows call share with types 0 and 1, and
        // only the second passes a description text.
        switch (view.getId()){
            case R.id.left_action:finish();break;
            case R.id.relFriend: share(0,"","wchat");break;
            case R.id.relCircleFriend: share(1,"微信分享朋友圈的说明","wchat");break;
        }
    }
    /**
     * Joins every item URL into sList with a comma after each one, so URLs a and b give "a,b,". It
     * then creates a ShareManager bound to this activity.
     */
    private void share(final int shareType, final String desc, final String mType) {
               String sList ="";
        for(int j = 0;j<dataBeanList.size();j++){
            sList += dataBeanList.get(j).getUrl() + ",";
        }
        shareManager = new ShareManager(this);

    }

}
