/*
 * Holds the response for a single goods item: the same error flag, code and message envelope as
 * the other beans here, plus a Result with the item's fields. Apart from toString, which prints
 * every result field, each method either stores or returns a value. Prices and the commission rate
 * are kept as strings, ids as long, and the coupon fields other than CouponValue as Object, so
 * callers must convert or cast them themselves.
 */
package com.zalrivan.juyouai.newedition.bean;

import java.util.List;

public class GoodsDetail {

    private boolean IsError;
    private String Code;
    private String Message;
    /**
     * Null until setResult runs; the getter returns it unchanged.
     */
    private ResultBean Result;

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
     * Item fields with no validation; values are kept exactly as set, including null strings and
     * negative numbers.
     */
    public static class ResultBean {

        /**
         * Typed long rather than int, so ids above 2147483647 fit; SellerId below is typed the
         * same way.
         */
        private long Id;
        private String Title;
        /**
         * PicUrl, ProductUrl and ClickUrl are separate strings; nothing checks their format or
         * derives one from another.
         */
        private String PicUrl;
        private String ProductUrl;
        private String ClickUrl;
        /**
         * Both prices stay strings, so doing arithmetic on them needs parsing first (for example
         * "12.50" into a number), and a malformed string fails at that point, not here.
         */
        private String ReservePrice;
        private String FinalPrice;
        /**
         * Starts at 0 when never set, which reads the same as a real volume of zero.
         */
        private int Volume;
        /**
         * CouponId, CouponInfo, CouponStartFee and the coupon times are Object here, unlike the
         * String fields in GoodsList's ResultsBean, so their runtime type depends on whatever set
         * them.
         */
        private Object CouponId;
        private Object CouponInfo;
        private Object CouponStartFee;
        /**
         * A plain int, so an unset value reads as 0 and a fractional amount cannot be held;
         * GoodsList's ResultsBean keeps this field as a Double.
         */
        private int CouponValue;
        private Object CouponStartTime;
        private Object CouponEndTime;
        /**
         * A string like the prices, while CommissionType beside it is Object.
         */
        private String CommissionRate;
        private Object CommissionType;
        private long SellerId;
        /**
         * SellerType and ShopDsr are plain ints with no range check; both read 0 when unset.
         */
        private int SellerType;
        private String ShopTitle;
        private int ShopDsr;
        private String Provcity;
        /**
         * CatName and CatLeafName are independent; setting one leaves the other unchanged.
         */
        private String CatName;
        private String CatLeafName;
        /**
         * The whole HTML text is stored and later printed in full by toString, so log lines built
         * from it can be long.
         */
        private String DetailHtml;
        private boolean IsFavor;
        /**
         * The getter returns this list itself, not a copy, and null when unset.
         */
        private List<String> SmallImages;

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

        public Object getCouponId() {
            return CouponId;
        }

        public void setCouponId(Object CouponId) {
            this.CouponId = CouponId;
        }

        public Object getCouponInfo() {
            return CouponInfo;
        }

        public void setCouponInfo(Object CouponInfo) {
            this.CouponInfo = CouponInfo;
        }

        public Object getCouponStartFee() {
            return CouponStartFee;
        }

        public void setCouponStartFee(Object CouponStartFee) {
            this.CouponStartFee = CouponStartFee;
        }

        public int getCouponValue() {
            return CouponValue;
        }

        public void setCouponValue(int CouponValue) {
            this.CouponValue = CouponValue;
        }

        public Object getCouponStartTime() {
            return CouponStartTime;
        }

        public void setCouponStartTime(Object CouponStartTime) {
            this.CouponStartTime = CouponStartTime;
        }

        public Object getCouponEndTime() {
            return CouponEndTime;
        }

        public void setCouponEndTime(Object CouponEndTime) {
            this.CouponEndTime = CouponEndTime;
        }

        public String getCommissionRate() {
            return CommissionRate;
        }

        public void setCommissionRate(String CommissionRate) {
            this.CommissionRate = CommissionRate;
        }

        public Object getCommissionType() {
            return CommissionType;
        }

        public void setCommissionType(Object CommissionType) {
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

        public List<String> getSmallImages() {
            return SmallImages;
        }

        public void setSmallImages(List<String> SmallImages) {
            this.SmallImages = SmallImages;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes and the rest are printed bare, so a null
            // string shows as 'null' and a null Object as null.
            return "ResultBean{" +
                    "Id=" + Id +
                    ", Title='" + Title + '\'' +
                    ", PicUrl='" + PicUrl + '\'' +
                    ", ProductUrl='" + ProductUrl + '\'' +
                    ", ClickUrl='" + ClickUrl + '\'' +
                    ", ReservePrice='" + ReservePrice + '\'' +
                    ", FinalPrice='" + FinalPrice + '\'' +
                    ", Volume=" + Volume +
                    ", CouponId=" + CouponId +
                    ", CouponInfo=" + CouponInfo +
                    ", CouponStartFee=" + CouponStartFee +
                    ", CouponValue=" + CouponValue +
                    ", CouponStartTime=" + CouponStartTime +
                    ", CouponEndTime=" + CouponEndTime +
                    ", CommissionRate='" + CommissionRate + '\'' +
                    ", CommissionType=" + CommissionType +
                    ", SellerId=" + SellerId +
                    ", SellerType=" + SellerType +
                    ", ShopTitle='" + ShopTitle + '\'' +
                    ", ShopDsr=" + ShopDsr +
                    ", Provcity='" + Provcity + '\'' +
                    ", CatName='" + CatName + '\'' +
                    ", CatLeafName='" + CatLeafName + '\'' +
                    ", DetailHtml='" + DetailHtml + '\'' +
                    ", IsFavor=" + IsFavor +
                    ", SmallImages=" + SmallImages +
                    '}';
        }
    }
}
