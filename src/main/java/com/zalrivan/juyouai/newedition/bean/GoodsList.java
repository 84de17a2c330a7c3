/*
 * Holds the response for a list of goods: the shared error flag, code and message envelope, with a
 * Result carrying a total count and a list of Product objects. A nested ResultsBean declares
 * per-item fields much like GoodsDetail's result, but Results is typed as Product, so getResults
 * never returns ResultsBean values. Accessors only store and return values; none validates, copies
 * or converts them.
 */
package com.zalrivan.juyouai.newedition.bean;

import com.zalrivan.juyouai.bean.Product;

import java.util.List;

public class GoodsList {

    private String Code;
    private String Message;
    /**
     * Null until set.
     */
    private ResultBean Result;

    private boolean IsError;

    public boolean isIsError() {
        return IsError;
    }

    public void setIsError(boolean IsError) {
        this.IsError = IsError;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Wraps the count and the item list; the outer bean returns this same instance from getResult.
     */
    public static class ResultBean {

        /**
         * A plain int that starts at 0; nothing ties it to the length of Results, so it can differ
         * from the items present, for example a total of 120 with 20 in the list.
         */
        private int TotalResults;
        /**
         * Items are Product from the app's bean package; the getter returns the stored list, or
         * null when unset.
         */
        private List<Product> Results;

        public int getTotalResults() {
            return TotalResults;
        }

        public void setTotalResults(int TotalResults) {
            this.TotalResults = TotalResults;
        }

        public List<Product> getResults() {
            return Results;
        }

        public void setResults(List<Product> Results) {
            this.Results = Results;
        }

        /**
         * Most fields here are Strings; compared with GoodsDetail's result, the coupon fields are
         * String instead of Object, CouponValue is a Double and SmallImages is an Object.
         */
        public static class ResultsBean {

            /**
             * Id and SellerId are long, matching GoodsDetail.
             */
            private long Id;
            private String Title;
            private String PicUrl;
            /**
             * Typed Object rather than a list, so a caller must check its runtime type before
             * iterating it.
             */
            private Object SmallImages;
            /**
             * ProductUrl and ClickUrl are independent strings; nothing derives one from the other.
             */
            private String ProductUrl;
            private String ClickUrl;
            /**
             * Prices are strings that a caller must parse before doing arithmetic.
             */
            private String ReservePrice;
            private String FinalPrice;
            private int Volume;
            /**
             * CouponId, CouponInfo and CouponStartFee are kept as strings, and are null when never
             * set.
             */
            private String CouponId;
            private String CouponInfo;
            private String CouponStartFee;
            /**
             * Boxed Double, so it can be null, and unboxing an unset value into a double throws
             * NullPointerException; it can hold fractions such as 5.5.
             */
            private Double CouponValue;
            /**
             * Coupon start and end times are raw strings; nothing here parses them or checks that
             * start comes before end.
             */
            private String CouponStartTime;
            private String CouponEndTime;
            private String CommissionRate;
            /**
             * Unlike GoodsDetail, CommissionType is a String here.
             */
            private String CommissionType;
            private long SellerId;
            /**
             * SellerType, ShopDsr and Volume read 0 when never set.
             */
            private int SellerType;
            private String ShopTitle;
            private int ShopDsr;
            /**
             * Provcity, CatName and CatLeafName hold whatever text was set, including null.
             */
            private String Provcity;
            private String CatName;
            private String CatLeafName;
            /**
             * Stored as given; this class has no toString, so printing an item shows only the
             * default class name and hash.
             */
            private String DetailHtml;
            private boolean IsFavor;

            public long getId() {
                return Id;
            }

            public void setId(long Id) {
                this.Id = Id;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }

            public Object getSmallImages() {
                return SmallImages;
            }

            public void setSmallImages(Object SmallImages) {
                this.SmallImages = SmallImages;
            }

            public String getProductUrl() {
                return ProductUrl;
            }

            public void setProductUrl(String ProductUrl) {
                this.ProductUrl = ProductUrl;
            }

            public String getClickUrl() {
                return ClickUrl;
            }

            public void setClickUrl(String ClickUrl) {
                this.ClickUrl = ClickUrl;
            }

            public String getReservePrice() {
                return ReservePrice;
            }

            public void setReservePrice(String ReservePrice) {
                this.ReservePrice = ReservePrice;
            }

            public String getFinalPrice() {
                return FinalPrice;
            }

            public void setFinalPrice(String FinalPrice) {
                this.FinalPrice = FinalPrice;
            }

            public int getVolume() {
                return Volume;
            }

            public void setVolume(int Volume) {
                this.Volume = Volume;
            }

            public String getCouponId() {
                return CouponId;
            }

            public void setCouponId(String CouponId) {
                this.CouponId = CouponId;
            }

            public String getCouponInfo() {
                return CouponInfo;
            }

            public void setCouponInfo(String CouponInfo) {
                this.CouponInfo = CouponInfo;
            }

            public String getCouponStartFee() {
                return CouponStartFee;
            }

            public void setCouponStartFee(String CouponStartFee) {
                this.CouponStartFee = CouponStartFee;
            }

            public Double getCouponValue() {
                return CouponValue;
            }

            public void setCouponValue(Double CouponValue) {
                this.CouponValue = CouponValue;
            }

            public String getCouponStartTime() {
                return CouponStartTime;
            }

            public void setCouponStartTime(String CouponStartTime) {
                this.CouponStartTime = CouponStartTime;
            }

            public String getCouponEndTime() {
                return CouponEndTime;
            }

            public void setCouponEndTime(String CouponEndTime) {
                this.CouponEndTime = CouponEndTime;
            }

            public String getCommissionRate() {
                return CommissionRate;
            }

            public void setCommissionRate(String CommissionRate) {
                this.CommissionRate = CommissionRate;
            }

            public String getCommissionType() {
                return CommissionType;
            }

            public void setCommissionType(String CommissionType) {
                this.CommissionType = CommissionType;
            }

            public long getSellerId() {
                return SellerId;
            }

            public void setSellerId(long SellerId) {
                this.SellerId = SellerId;
            }

            public int getSellerType() {
                return SellerType;
            }

            public void setSellerType(int SellerType) {
                this.SellerType = SellerType;
            }

            public String getShopTitle() {
                return ShopTitle;
            }

            public void setShopTitle(String ShopTitle) {
                this.ShopTitle = ShopTitle;
            }

            public int getShopDsr() {
                return ShopDsr;
            }

            public void setShopDsr(int ShopDsr) {
                this.ShopDsr = ShopDsr;
            }

            public String getProvcity() {
                return Provcity;
            }

            public void setProvcity(String Provcity) {
                this.Provcity = Provcity;
            }

            public String getCatName() {
                return CatName;
            }

            public void setCatName(String CatName) {
                this.CatName = CatName;
            }

            public String getCatLeafName() {
                return CatLeafName;
            }

            public void setCatLeafName(String CatLeafName) {
                this.CatLeafName = CatLeafName;
            }

            public String getDetailHtml() {
                return DetailHtml;
            }

            public void setDetailHtml(String DetailHtml) {
                this.DetailHtml = DetailHtml;
            }

            public boolean isIsFavor() {
                return IsFavor;
            }

            public void setIsFavor(boolean IsFavor) {
                this.IsFavor = IsFavor;
            }
        }
    }
}
