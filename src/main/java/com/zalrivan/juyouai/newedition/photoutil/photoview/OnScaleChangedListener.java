package com.zalrivan.juyouai.newedition.photoutil.photoview;

/**
 * 定义回调接口
 */
public interface OnScaleChangedListener {

//会在缩放过程中传回缩放因子  拿着这个因子与当前显示的比值来相互计算 就可以知道作了几次缩放 然后作出相应处理
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
