/*
 * Holds one topic-detail API response: a success flag, a code and a message, plus a nested
 * ResultBean carrying the topic itself. The outer envelope has the same IsError, Code, Message and
 * Result keys that HttpConnection.CommonRequest inspects on the raw JSON. In ResultBean only
 * getTitle, getCover and getContent turn a null string into an empty one. Every other getter
 * returns its field as stored, so null, zero and false defaults pass straight through.
 */
package com.zalrivan.juyouai.newedition.bean;

public class TopicDetail {

    /**
     * Read through isIsError. When the raw 'IsError' key is true, CommonRequest sends Message to
     * onError and does not pass the body on, so any response that reached onSuccess had this key
     * false or absent.
     */
    private boolean IsError;
    private String Code;
    private String Message;
    /**
     * Null until set, so a caller checks it before reading topic fields.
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
     * Topic record. Int ids and counts stay 0 when never set, flags stay false, and strings stay
     * null unless their getter substitutes an empty string.
     */
    public static class ResultBean {
        private String Avatar;

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String intro) {
            Intro = intro;
        }

        /**
         * Plain boolean, so an absent value reads as false through isLikeStatus.
         */
        private boolean LikeStatus;

        public boolean isLikeStatus() {
            return LikeStatus;
        }

        public void setLikeStatus(boolean LikeStatus) {
            this.LikeStatus = LikeStatus;
        }

        public String getAvatar() {
            return Avatar;
        }

        public void setAvatar(String Avatar) {
            this.Avatar = Avatar;
        }

        private int Id;
        private String Title;
        private String Cover;
        private String Author;

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        private String Intro;
        private String Content;    //文本全文
        private int EstimateLikeCount;      //估计点赞
        private int EstimateLikeDuration;   //估计观看时长
        private String IssueTime;           //发布时间
        private int Status;
        private int LikeCount;              //点赞数
        private int ShareCount;             //转发数
        private String Creater;
        private int CreaterId;
        private String UpdateTime;
        private boolean Valid;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        /**
         * Returns "" instead of null, so callers can display or concatenate the title without a
         * null check. setTitle(null) still stores null; only this getter masks it.
         */
        public String getTitle() {
            if (Title == null) {
                return "";
            }
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        /**
         * Same null-to-empty rule as getTitle, applied to the cover string.
         */
        public String getCover() {
            if (Cover == null) {
                return "";
            }
            return Cover;
        }

        public void setCover(String Cover) {
            this.Cover = Cover;
        }


        /**
         * Same null-to-empty rule for the full text, so an empty result cannot tell a missing body
         * from a truly empty one.
         */
        public String getContent() {
            if (Content == null) {
                return "";
            }
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getLikeCount() {
            return LikeCount;
        }

        public void setLikeCount(int LikeCount) {
            this.LikeCount = LikeCount;
        }

        public int getShareCount() {
            return ShareCount;
        }

        public void setShareCount(int ShareCount) {
            this.ShareCount = ShareCount;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        /**
         * Returned as the raw string with no parsing and no null substitution, unlike the title.
         */
        public String getIssueTime() {
            return IssueTime;
        }

        public void setIssueTime(String IssueTime) {
            this.IssueTime = IssueTime;
        }

        public int getEstimateLikeCount() {
            return EstimateLikeCount;
        }

        public void setEstimateLikeCount(int EstimateLikeCount) {
            this.EstimateLikeCount = EstimateLikeCount;
        }

        public int getEstimateLikeDuration() {
            return EstimateLikeDuration;
        }

        public void setEstimateLikeDuration(int EstimateLikeDuration) {
            this.EstimateLikeDuration = EstimateLikeDuration;
        }

        public String getCreater() {
            return Creater;
        }

        public void setCreater(String Creater) {
            this.Creater = Creater;
        }

        public int getCreaterId() {
            return CreaterId;
        }

        public void setCreaterId(int CreaterId) {
            this.CreaterId = CreaterId;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public boolean isValid() {
            return Valid;
        }

        public void setValid(boolean Valid) {
            this.Valid = Valid;
        }
    }
}
