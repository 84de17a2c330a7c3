// Stand-in for com.youth.banner.Banner of youth5201314's Banner 1.4 (not served by any registry here):
// a ViewPager of ImageViews with a dot indicator, turned every delay ms, reporting clicks by position.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Banner, which pages endlessly by wrapping around and stops turning while a
 * finger is down, this one goes from the last page back to the first and keeps its timer running
 * during touches. Only CIRCLE_INDICATOR shows the dots; any other style hides the indicator,
 * including the library's numbered ones.
 */
public class Banner extends FrameLayout {
    private ViewPager viewPager;
    private LinearLayout indicator;
    private ImageLoader imageLoader;
    private List<?> imageUrls;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int delayTime = 2000;
    private OnBannerListener listener;
    private final Handler handler = new Handler();
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter().getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(task, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setSelected(i == position);
                }
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /** Makes one page per image set so far, with its dot, shows the first and starts turning them. */
    public Banner start() {
        final List<ImageView> imageViews = new ArrayList<>();
        indicator.removeAllViews();
        indicator.setVisibility(bannerStyle == BannerConfig.CIRCLE_INDICATOR ? VISIBLE : GONE);
        for (int i = 0; i < imageUrls.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), imageUrls.get(i), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageViews.add(imageView);
            View dot = new View(getContext());
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_selected}, oval(Color.WHITE));
            bg.addState(new int[]{}, oval(0x88888888));
            dot.setBackground(bg);
            dot.setSelected(i == 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, lp);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
        return this;
    }

    private GradientDrawable oval(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
