/*
 * Two-level nested holder whose PageDataBean pairs an in-memory Bitmap with a url string; both
 * fields have setters, so instances are filled in code.
 */
package com.zalrivan.juyouai.newedition.bean;

import android.graphics.Bitmap;

/**
 * 分享图片测试数据
 */
public class TestShare {

    public static class DataBean {

        public static class PageDataBean {

            private Bitmap img;
            private String url;

            public Bitmap getImg() {
                return img;
            }

            public void setImg(Bitmap img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
