/*
 * Callback contract for a tap on an ImageView that lands outside the photo.
 */
package com.zalrivan.juyouai.newedition.photoutil.photoview;

import android.widget.ImageView;

/**
 * 这是一个外围监听类 描述了对图像空间外部的点进行操作的含义
 */
public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
