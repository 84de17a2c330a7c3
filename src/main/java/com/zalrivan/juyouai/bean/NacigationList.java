/*
 * Models a paged list response. An outer object with an error flag, a code and a message wraps a
 * ResultBean, which holds a total count and a list of ResultsBean items, one per record. Every
 * level is a mutable holder whose getters return the stored references as they are, so a caller
 * reaching an item steps through getResult(), then getResults(), then the list, and any of these
 * is null if it was never set. ResultsBean alone adds behaviour: a toString that prints every
 * field.
 */
package com.zalrivan.juyouai.bean;

import java.util.List;

public class NacigationList {

    /**
     * Result stays null until set; no code here links it to IsError, so either may be set without
     * the other.
     */
    private ResultBean Result;
    /**
     * IsError defaults to false, so an unfilled response reads as not an error.
     */
    private boolean IsError;
    private String Code;
    private String Message;

    /**
     * The getter is named isIsError because the is-prefix is added to a boolean field that is
     * itself named IsError.
     */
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

    public static class ResultBean {

        /**
         * TotalResults is stored separately from Results; nothing here keeps it equal to the list
         * size, so the two can differ.
         */
        private int TotalResults;
        private List<ResultsBean> Results;

        public int getTotalResults() {
            return TotalResults;
        }

        public void setTotalResults(int TotalResults) {
            this.TotalResults = TotalResults;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it are seen by every other
         * holder of this ResultBean; it is null until setResults is called.
         */
        public List<ResultsBean> getResults() {
            return Results;
        }

        public void setResults(List<ResultsBean> Results) {
            this.Results = Results;
        }

        /**
         * One list item, with its identifiers, texts, prices, coupon values, shop values and
         * images kept as separate fields.
         */
        public static class ResultsBean {

            /**
             * Id is a long, unlike the int fields around it, so values beyond the int range are
             * kept.
             */
            private long Id;
            private String Title;
            private String PicUrl;
            private String ProductUrl;
            private String ClickUrl;
            /**
             * Both prices are strings, so any arithmetic or comparison needs parsing by the
             * caller, and a malformed value is not caught here.
             */
            private String ReservePrice;
            private String FinalPrice;
            /**
             * Volume and CouponValue are ints and default to 0 when never set, which cannot be
             * told apart from a real zero.
             */
            private int Volume;
            private String CouponId;
            private String CouponInfo;
            private String CouponStartFee;
            private int CouponValue;
            /**
             * Coupon start and end times are raw strings with no parsing here.
             */
            private String CouponStartTime;
            private String CouponEndTime;
            private String CommissionRate;
            private String CommissionType;
            private int SellerType;
            private String ShopTitle;
            private int ShopDsr;
            private String Provcity;
            /**
             * These four fields are typed Object, so they hold whatever value the filler supplies,
             * and a caller must check the runtime type before using one.
             */
            private Object CatName;
            private Object CatLeafName;
            private Object DetailHtml;
            private Object TestProperty;
            /**
             * SmallImages is a list of strings, null when never set.
             */
            private List<String> SmallImages;

            /**
             * Builds one line naming every field in declaration order. String fields are wrapped
             * in single quotes except CouponStartTime and CouponEndTime, which print unquoted, and
             * null Strings or Objects print as null; for example, Id 5 and Title "a" start the
             * text as ResultsBean{Id=5, Title='a'.
             */
            @Override
            public String toString() {
                // String concatenation calls toString on the Object fields and on SmallImages, so
                // their output depends on their runtime types, e.g. a list of x and y prints as
                // [x, y].
                return "ResultsBean{" +
                        "Id=" + Id +
                        ", Title='" + Title + '\'' +
                        ", PicUrl='" + PicUrl + '\'' +
                        ", ProductUrl='" + ProductUrl + '\'' +
                        ", ClickUrl='" + ClickUrl + '\'' +
                        ", ReservePrice='" + ReservePrice + '\'' +
                        ", FinalPrice='" + FinalPrice + '\'' +
                        ", Volume=" + Volume +
                        ", CouponId='" + CouponId + '\'' +
                        ", CouponInfo='" + CouponInfo + '\'' +
                        ", CouponStartFee='" + CouponStartFee + '\'' +
                        ", CouponValue=" + CouponValue +
                        ", CouponStartTime=" + CouponStartTime +
                        ", CouponEndTime=" + CouponEndTime +
                        ", CommissionRate='" + CommissionRate + '\'' +
                        ", CommissionType='" + CommissionType + '\'' +
                        ", SellerType=" + SellerType +
                        ", ShopTitle='" + ShopTitle + '\'' +
                        ", ShopDsr=" + ShopDsr +
                        ", Provcity='" + Provcity + '\'' +
                        ", CatName=" + CatName +
                        ", CatLeafName=" + CatLeafName +
                        ", DetailHtml=" + DetailHtml +
                        ", TestProperty=" + TestProperty +
                        ", SmallImages=" + SmallImages +
                        '}';
            }

            /**
             * The getters and setters below pass values straight through with no checks.
             */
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

            public int getCouponValue() {
                return CouponValue;
            }

            public void setCouponValue(int CouponValue) {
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

            /**
             * Returns the untyped value as stored; a caller casting it must handle whatever type
             * was put in.
             */
            public Object getCatName() {
                return CatName;
            }

            public void setCatName(Object CatName) {
                this.CatName = CatName;
            }

            public Object getCatLeafName() {
                return CatLeafName;
            }

            public void setCatLeafName(Object CatLeafName) {
                this.CatLeafName = CatLeafName;
            }

            public Object getDetailHtml() {
                return DetailHtml;
            }

            public void setDetailHtml(Object DetailHtml) {
                this.DetailHtml = DetailHtml;
            }

            public Object getTestProperty() {
                return TestProperty;
            }

            public void setTestProperty(Object TestProperty) {
                this.TestProperty = TestProperty;
            }

            /**
             * Returns the list reference itself, so edits through it change this item.
             */
            public List<String> getSmallImages() {
                return SmallImages;
            }

            public void setSmallImages(List<String> SmallImages) {
                this.SmallImages = SmallImages;
            }
        }
    }
}
