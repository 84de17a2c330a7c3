package com.zalrivan.juyouai.newedition.photoutil.photoview;

import android.graphics.RectF;

/**
 * 定义了矩阵改变监听类
 * 需要写一个方法来重写矩阵改变要处理的逻辑
 */
public interface OnMatrixChangedListener {

    //矩阵发生改变后就会进入该方法
    //参数类型为一个矩形类表示缩放或者平移后的视图范围
    void onMatrixChanged(RectF rect);
}
