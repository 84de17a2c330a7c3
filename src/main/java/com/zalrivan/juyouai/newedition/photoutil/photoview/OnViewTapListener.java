package com.zalrivan.juyouai.newedition.photoutil.photoview;

import android.view.View;

/**
 * 这是一个图片视图点击监听类
 * 进入事件方法后更告诉 View 在哪里知道了用户触摸
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView. You will receive a callback if
     * the user taps anywhere on the view, tapping on 'whitespace' will not be ignored.
     *参数一视图
     * 参数二 x
     * 参数三 y
     * 可以看到和 OnPhotoTapListener 就少了一个是否点到图片的判断
     * @param view - View being tapped.
     * @param x    - 点击的X位置
     * @param y    - 点击的Y位置
     */
    void onViewTap(View view, float x, float y);
}
