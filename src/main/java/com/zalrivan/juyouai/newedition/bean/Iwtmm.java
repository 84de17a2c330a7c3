/*
 * Holds a response envelope whose Result is a single object with ids and strings, an int count and
 * two double amounts, each amount paired with a separate text field. The class only stores what is
 * set on it; it never derives the text fields from the numbers or the reverse. Both levels are
 * mutable beans read and written through plain getters and setters.
 */
package com.zalrivan.juyouai.newedition.bean;

public class Iwtmm {

    private String Message;
    private boolean IsError;
    private String Code;
    /**
     * A single object that stays null until setResult runs, so check it before reading its fields.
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

    public static class ResultBean {

        private int UserId;
        private String Nick;
        /**
         * UserCode is a String here, unlike the int field of the same name in
         * HomeUserInfo.ResultBean, so mapping between the two needs a conversion.
         */
        private String UserCode;
        private String Avatar;
        private String InviteCode;
        /**
         * UserType is an int and TypeTx a string, set independently; nothing keeps them consistent
         * with each other.
         */
        private int UserType;
        private String TypeTx;
        /**
         * VideoUrl and VideoCover are stored as given, with no check that they hold usable links.
         */
        private String VideoUrl;
        private String VideoCover;
        /**
         * FansTotal reads 0 when never set, which cannot be told apart from a real count of 0.
         */
        private int FansTotal;
        /**
         * DepositTotal and DepositTotalTx are set separately, so after setDepositTotal(12.5) the
         * text field keeps its old value until setDepositTotalTx is also called; the same holds
         * for EstimateTotal and EstimateTotalTx.
         */
        private double DepositTotal;
        private String DepositTotalTx;
        private double EstimateTotal;
        private String EstimateTotalTx;

        public String getVideoCover() {
            return VideoCover;
        }

        public void setVideoCover(String videoCover) {
            VideoCover = videoCover;
        }

        public String getEstimateTotalTx() {
            return EstimateTotalTx;
        }

        public void setEstimateTotalTx(String estimateTotalTx) {
            EstimateTotalTx = estimateTotalTx;
        }

        public String getDepositTotalTx() {
            return DepositTotalTx;
        }

        public void setDepositTotalTx(String depositTotalTx) {
            DepositTotalTx = depositTotalTx;
        }

        public double getEstimateTotal() {
            return EstimateTotal;
        }

        public void setEstimateTotal(double estimateTotal) {
            EstimateTotal = estimateTotal;
        }

        public double getDepositTotal() {
            return DepositTotal;
        }

        public void setDepositTotal(double depositTotal) {
            DepositTotal = depositTotal;
        }

        public int getFansTotal() {
            return FansTotal;
        }

        public void setFansTotal(int fansTotal) {
            FansTotal = fansTotal;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            VideoUrl = videoUrl;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getNick() {
            return Nick;
        }

        public void setNick(String Nick) {
            this.Nick = Nick;
        }

        public String getUserCode() {
            return UserCode;
        }

        public void setUserCode(String UserCode) {
            this.UserCode = UserCode;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        public String getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(String InviteCode) {
            this.InviteCode = InviteCode;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public String getTypeTx() {
            return TypeTx;
        }

        public void setTypeTx(String TypeTx) {
            this.TypeTx = TypeTx;
        }
    }
}
