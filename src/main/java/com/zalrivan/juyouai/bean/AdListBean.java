/*
 * Holds the twelve values of one record in private fields, each read and written only through its
 * own getter and setter, with no checks, conversions or derived values. Whatever a caller or a
 * mapping library writes is returned unchanged, and an instance that was never filled yields 0 for
 * the three ints, false for Valid and null for the eight Strings.
 */
package com.zalrivan.juyouai.bean;

public class AdListBean {
    private int BannerId;
    private int BannerType;
    private String BannerName;
    private String Title;
    private String SubTitle;
    private String PicUrl;
    private String BannerLink;
    private String Remark;
    /**
     * Seq is only stored; no method here orders records by it.
     */
    private int Seq;
    private boolean Valid;
    /**
     * CreateTime and UpdateTime stay as raw strings; nothing here parses them, so a bad format
     * only shows up where a caller parses one.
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

    /**
     * Uses the is-prefix of a boolean getter, so bean-style tools see the property as valid.
     */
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
