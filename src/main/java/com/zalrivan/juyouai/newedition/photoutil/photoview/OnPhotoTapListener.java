package com.zalrivan.juyouai.newedition.photoutil.photoview;

import android.widget.ImageView;

/**
 * 这是一个图片点击监听类 点击了图片后就 会进入监听方法 此方法即表示图像空间内触摸的X和Y坐标（基于图片）
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if
     * the user taps on the actual photo, tapping on 'whitespace' will be ignored.
     *参数一 是视图
     * 参数二 x轴坐标
     * 参数三 y轴坐标
     * 坐标为预期范围内的百分比值
     * 应该使用getDisplayRect获得显示的图像的坐标和尺寸
     * @param view - View being tapped.
     * @param x    - 点击的X位置，作为图片左边的一小部分，图片在0到1之间
     * @param y    - 点击的Y位置，作为图片顶部的一部分，图片在0到1之间
     */
    void onPhotoTap(ImageView view, float x, float y);
}
