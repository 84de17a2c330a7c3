/*
 * Gson model of the newest-version response read by UpdateManager, which compares VerExt with the
 * installed version segment by segment and shows UpdNote in the dialog.
 */
package com.zalrivan.juyouai.newedition.bean;

/**
 * 最新版本信息
 */
public class UpdateInfo {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {

        private String VerExt;      //版本号
        private String UpdNote;     //更新说明

        public String getVerExt() {
            return VerExt;
        }

        public String getUpdNote() {
            return UpdNote;
        }
    }
}
