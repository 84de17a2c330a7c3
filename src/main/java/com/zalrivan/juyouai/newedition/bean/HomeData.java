/*
 * Holds a response envelope whose Result is a list of entries, each a flat set of string fields
 * plus an int ItemId, an int Seq and a boolean Valid. The class only stores values: nothing here
 * fetches, parses, validates or sorts them, so whatever fills these fields decides their content.
 * Both levels are mutable beans with a no-argument constructor and setters, and the field names
 * keep their leading capitals, so any tool that maps by field name sees them in that exact case.
 */
package com.zalrivan.juyouai.newedition.bean;

import java.util.List;

public class HomeData {

    private String Message;
    /**
     * Read through isIsError, because the getter name is built from the field name IsError; it
     * stays false until set.
     */
    private boolean IsError;
    private String Code;
    /**
     * May be null when never set; getResult hands back this same list, so changes a caller makes
     * to it show up here.
     */
    private List<ResultBean> Result;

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

    public List<ResultBean> getResult() {
        return Result;
    }

    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * One entry of Result. Only ItemId and Seq are numbers; the ids and link-like values are held
     * as strings, so comparisons on SectionId must use equals rather than ==.
     */
    public static class ResultBean {

        private int ItemId;
        private String SectionId;
        private String Name;
        private String Title;
        private String PicUrl;
        private String DataUrl;
        private String ItemUrl;
        private String UrlType;
        private String Remark;
        /**
         * Seq is stored as given; this class never sorts entries by it, so any ordering is up to
         * the caller.
         */
        private int Seq;
        private boolean Valid;
        private String BackgroundColor;

        public String getBackgroundColor() {
            return BackgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            BackgroundColor = backgroundColor;
        }

        public int getItemId() {
            return ItemId;
        }

        public void setItemId(int ItemId) {
            this.ItemId = ItemId;
        }

        public String getSectionId() {
            return SectionId;
        }

        public void setSectionId(String SectionId) {
            this.SectionId = SectionId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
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

        public String getDataUrl() {
            return DataUrl;
        }

        public void setDataUrl(String DataUrl) {
            this.DataUrl = DataUrl;
        }

        public String getItemUrl() {
            return ItemUrl;
        }

        public void setItemUrl(String ItemUrl) {
            this.ItemUrl = ItemUrl;
        }

        public String getUrlType() {
            return UrlType;
        }

        public void setUrlType(String UrlType) {
            this.UrlType = UrlType;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public int getSeq() {
            return Seq;
        }

        public void setSeq(int Seq) {
            this.Seq = Seq;
        }

        public boolean isValid() {
            return Valid;
        }

        public void setValid(boolean Valid) {
            this.Valid = Valid;
        }

        @Override
        public String toString() {
            // Builds a debugging string with each string value wrapped in single quotes, so a null
            // field prints as 'null'.
            return "ResultBean{" +
                    "ItemId=" + ItemId +
                    ", SectionId='" + SectionId + '\'' +
                    ", Name='" + Name + '\'' +
                    ", Title='" + Title + '\'' +
                    ", PicUrl='" + PicUrl + '\'' +
                    ", DataUrl='" + DataUrl + '\'' +
                    ", ItemUrl='" + ItemUrl + '\'' +
                    ", UrlType='" + UrlType + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", Seq=" + Seq +
                    ", Valid=" + Valid +
                    '}';
        }
    }
}
