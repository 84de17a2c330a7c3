/*
 * Full-screen image pager. The "enlargeImage" extra is split into URLs, each page is an ImageView
 * loaded by Glide with a placeholder, and a tap on any page closes the screen. A counter shows the
 * current page as position + 1 over the total and is refreshed on every page change.
 */
package com.zalrivan.juyouai.newedition.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivan.juyouai.R;

/**
 * 查看大图：enlargeImage是逗号连接的图片地址（"a,b,"），从第position张开始，点击图片关闭
 */
public class PictureDisplayActivity extends Activity {

    private ViewPager viewPager;
    private TextView tvIndex;
    private String[] imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_display);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvIndex = (TextView) findViewById(R.id.tvIndex);

        // split会去掉末尾逗号后的空串
        imgs = getIntent().getStringExtra("enlargeImage").split(",");
        // The enlargeImage extra above must be set, since split is called on it directly; position
        // defaults to 0, the first image.
        int position = getIntent().getIntExtra("position", 0);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the ImageViews themselves, so identity comparison matches a page to
                // its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PictureDisplayActivity.this);
                Glide.with(PictureDisplayActivity.this).load(imgs[position]).placeholder(R.mipmap.img_default).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Added here and removed in destroyItem, as PagerAdapter requires for the object
                // it returns.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + imgs.length);
            }
        });
        viewPager.setCurrentItem(position);
        // Set directly because no page-change event fires when the pager starts at page 0; e.g.
        // position 2 with five images shows "3/5".
        tvIndex.setText((position + 1) + "/" + imgs.length);
    }
}
