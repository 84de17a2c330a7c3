package com.zalrivan.juyouai.newedition.photoutil.photoview;

/**
 * 定义用户手势监听类
 *通过该类拿到触碰点的位置等信息
 */
interface OnGestureListener {

    /**
     * 定义拖动监听
     * 第一个参数为x轴坐标变化值
     * 第二个参数为y轴坐标变化值
     * @param dx
     * @param dy
     */
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    /**
     * Scales by scaleFactor about the point (focusX, focusY).
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
