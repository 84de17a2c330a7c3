/*
 * Gson model of the favorites response: Result holds a list of FavorsBean, each a saved item with
 * its goods id, name, picture URL, seller type, volume, final price, coupon value and click URL.
 * Field names match the JSON keys exactly, including the capital first letter, so renaming a field
 * breaks parsing, and keys missing from the response leave the field null or 0.
 */
package com.zalrivan.juyouai.newedition.bean;

import java.util.List;

/**
 * 我的收藏
 */
public class Favorite {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {

        private List<FavorsBean> Favors;

        public List<FavorsBean> getFavors() {
            return Favors;
        }

        public static class FavorsBean {

            private long GoodsId;
            private String Name;
            private String PicUrl;
            private int SellerType;
            private int Volume;
            private String FinalPrice;
            private double CouponValue;
            private String ClickUrl;
            private String IsCheck;     //本地使用，"1"=选中

            public long getGoodsId() {
                return GoodsId;
            }

            public String getName() {
                return Name;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public int getSellerType() {
                return SellerType;
            }

            public int getVolume() {
                return Volume;
            }

            public String getFinalPrice() {
                return FinalPrice;
            }

            public double getCouponValue() {
                return CouponValue;
            }

            public String getClickUrl() {
                return ClickUrl;
            }

            public String getIsCheck() {
                return IsCheck;
            }

            /**
             * IsCheck is the only field with a setter, so the selection mark is the one value
             * changed after parsing.
             */
            public void setIsCheck(String IsCheck) {
                this.IsCheck = IsCheck;
            }
        }
    }
}
