/*
 * Keeps the twelve values of one record in private fields, reachable only through one getter and
 * one setter each; no method validates, converts or combines them. An instance built by the
 * default constructor and never filled returns 0 for BannerId, BannerType and Seq, false for Valid
 * and null for every String field.
 */
package com.zalrivan.juyouai.bean;

public class BannerListBean {
    private int BannerId;
    /**
     * BannerType is stored as a bare int; this class gives its values no meaning and accepts any
     * number.
     */
    private int BannerType;
    private String BannerName;
    private String Title;
    private String SubTitle;
    private String PicUrl;
    private String BannerLink;
    private String Remark;
    private int Seq;
    /**
     * Valid defaults to false, so a record whose flag was never set reads as not valid.
     */
    private boolean Valid;
    /**
     * Both time fields are kept as unparsed text; turning them into times is left to callers.
     */
    private String CreateTime;
    private String UpdateTime;
    public int getBannerId() {
        return BannerId;
    }

    public void setBannerId(int BannerId) {
        this.BannerId = BannerId;
    }

    public int getBannerType() {
        return BannerType;
    }

    public void setBannerType(int BannerType) {
        this.BannerType = BannerType;
    }

    public String getBannerName() {
        return BannerName;
    }

    public void setBannerName(String BannerName) {
        this.BannerName = BannerName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
        this.SubTitle = SubTitle;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getBannerLink() {
        return BannerLink;
    }

    public void setBannerLink(String BannerLink) {
        this.BannerLink = BannerLink;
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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }
}
