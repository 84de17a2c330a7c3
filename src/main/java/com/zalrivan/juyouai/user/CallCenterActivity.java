/*
 * Builds a customer-service screen with a message list, a text box and a panel for adding
 * pictures. One shared click listener toggles the picture panel and, guarded against rapid repeat
 * clicks, starts gallery or camera picking through a PhotoUtil set up in onCreate.
 * onActivityResult turns the returned picture into a file path and appends it as a square
 * thumbnail to the image strip above the input.
 */
package com.zalrivan.juyouai.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComHeader;
import com.zalrivan.juyouai.bean.Message;
import com.zalrivan.juyouai.util.BaseTools;
import com.zalrivan.juyouai.util.DensityUtil;
import com.zalrivan.juyouai.util.PhotoUtil;

public class CallCenterActivity extends BaseActivity {

    private Message message;
    private LinearLayout layoutMore;
    private LinearLayout layoutSpan;
    private PhotoUtil photoUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_activity_callcenter);
        String photo_file_name="temp_photo.jpg";
        // Created before initView so the album and camera clicks always have a helper; the camera
        // case later reads its photo Uri back from this same object.
        photoUtil=new PhotoUtil(this, photo_file_name);
        initView();
    }

    private void initView() {
        ComHeader titleBar = (ComHeader) findViewById(R.id.titleBar_callcenter);
        titleBar.init(this, "客服中心");
        TextView back = (TextView) findViewById(R.id.Back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText editText = (EditText) findViewById(R.id.editText_content);
        ListView listView = (ListView) findViewById(R.id.listView_callcenter);
        ImageView ivEmotion = (ImageView) findViewById(R.id.imageView_emotion);
        ImageView ivAdd = (ImageView) findViewById(R.id.imageView_add);
        TextView ivAlbum = (TextView) findViewById(R.id.imageView_album);
        TextView ivCamera = (TextView) findViewById(R.id.imageView_camera);
        layoutMore = (LinearLayout) findViewById(R.id.layout_more);
        layoutSpan = (LinearLayout) findViewById(R.id.layout_imagespan);

        ivEmotion.setOnClickListener(click);
        ivAdd.setOnClickListener(click);
        ivAlbum.setOnClickListener(click);
        ivCamera.setOnClickListener(click);

        ivAdd.setFocusable(true);
        editText.setFocusable(true);

    }

    /**
     * Registered on four views and dispatched by the clicked view's id.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imageView_add:
                    // Each tap on the add icon flips the panel, so two taps leave it as it was.
                    if(layoutMore.getVisibility() == View.GONE) {
                        layoutMore.setVisibility(View.VISIBLE);
                    } else {
                        layoutMore.setVisibility(View.GONE);
                    }
                    break;
                case R.id.imageView_album:
                    // A quick repeat tap is ignored so the picker is not launched twice.
                    if(!BaseTools.isFastClick()) {
                        photoUtil.gallery();
                    }
                    break;
                case R.id.imageView_camera:
                    if(!BaseTools.isFastClick()) {
                        photoUtil.camera();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 取消选择或拍照时可能没有返回数据；拍照成功时照片在拍照前给出的 Uri 里
        Uri uri = intent != null ? intent.getData() : null;
        // A camera result without data falls back to the helper's Uri only when the result is
        // RESULT_OK; a cancelled capture leaves uri null and nothing is added.
        if(uri==null&&requestCode==PhotoUtil.PHOTO_REQUEST_CAMERA&&resultCode==RESULT_OK){
            uri = photoUtil.getPhotoUri();
        }
        if(uri!=null){
            // A Uri that cannot be resolved to a path is skipped silently.
            String path = PhotoUtil.getDataColumn(this, uri);
            if(path!=null){
                // 选好的照片显示在输入框上方的图片栏里
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // 60 dp is converted to pixels for both sides; every picked picture adds one more
                // thumbnail, and none are removed here.
                int size = DensityUtil.dp2px(this, 60);
                layoutSpan.addView(image, new LinearLayout.LayoutParams(size, size));
                // Glide loads the file asynchronously, and CENTER_CROP fills the square without
                // distortion.
                Glide.with(this).load(path).into(image);
            }
        }
    }
}
