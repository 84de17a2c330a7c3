/*
 * Gson bean for a notice with id, title, body, time and read flag.
 */
package com.zalrivan.juyouai.bean;

/**
 * 公告
 */
public class NoticeBean {

    private int MsgId;
    private String Title;
    private String Notice;
    private String Time;
    /**
     * 1=已读
     */
    private int IsRead;

    public int getMsgId() {
        return MsgId;
    }

    public String getTitle() {
        return Title;
    }

    public String getNotice() {
        return Notice;
    }

    public String getTime() {
        return Time;
    }

    public int getIsRead() {
        return IsRead;
    }

    /**
     * Changes the read flag in memory only; nothing is sent to the server here.
     */
    public void setIsRead(int IsRead) {
        this.IsRead = IsRead;
    }
}
