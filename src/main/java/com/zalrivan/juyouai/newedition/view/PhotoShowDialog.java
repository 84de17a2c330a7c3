/*
 * A full-screen dialog that pages through a list of pictures, starting at a given index; tapping
 * any picture closes it. Each page is a plain ImageView, created when the pager asks for it and
 * removed when the pager drops it. A page shows the item's bitmap when one is set and otherwise
 * loads the item's url with Glide.
 */
package com.zalrivan.juyouai.newedition.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalrivan.juyouai.newedition.bean.TestShare;

import java.util.List;

/**
 * 全屏看图：左右滑动切换图片，点击图片关闭。
 * 有Bitmap的显示Bitmap，否则按url加载。
 */
public class PhotoShowDialog extends Dialog {
    private Context mContext;
    private List<TestShare.DataBean.PageDataBean> list;
    private int position;

    public PhotoShowDialog(Context context, List<TestShare.DataBean.PageDataBean> list, int position) {
        // The black fullscreen no-title theme lets the pager cover the whole screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.mContext = context;
        this.list = list;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = new ViewPager(mContext);
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
        // The window is stretched to match its parent in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A non-null bitmap takes precedence over the url, and Glide is used only for
                // items without one.
                if (list.get(i).getImg() != null) {
                    imageView.setImageBitmap(list.get(i).getImg());
                } else {
                    // dontAnimate turns off Glide's transition for the loaded image.
                    Glide.with(mContext).load(list.get(i).getUrl()).dontAnimate().into(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                // The page must be added to the container here, because the pager only keeps the
                // returned object.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                // Removes a page the pager no longer keeps, pairing with the addView above.
                container.removeView((View) object);
            }
        });
        // This is set after the adapter, so the index refers to the list; ViewPager clamps an
        // index outside the list to a valid page.
        viewPager.setCurrentItem(position);
    }
}
