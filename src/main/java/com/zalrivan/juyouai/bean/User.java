/*
 * Gson bean for the signed-in user's profile, income figures and growth value;
 * TokenManager.saveUserInfo copies it into preferences.
 */
package com.zalrivan.juyouai.bean;

/**
 * 用户信息，字段同用户信息接口
 */
public class User {

    private int UserId;
    private String UserCode;
    private String Nick;
    private String AvatarUrl;
    private int UserType;
    /**
     * Integer rather than int so a missing VipStatus stays null; TokenManager then stores it as
     * the string "null".
     */
    private Integer VipStatus;
    /**
     * The double fields are narrowed to float when TokenManager saves them.
     */
    private double GrowthValue;
    private double Income1;
    private double Income2;
    private double Income3;
    private double ProfitActual;

    public int getUserId() {
        return UserId;
    }

    public String getUserCode() {
        return UserCode;
    }

    public String getNick() {
        return Nick;
    }

    public String getAvatarUrl() {
        return AvatarUrl;
    }

    public int getUserType() {
        return UserType;
    }

    public Integer getVipStatus() {
        return VipStatus;
    }

    public double getGrowthValue() {
        return GrowthValue;
    }

    public double getIncome1() {
        return Income1;
    }

    public double getIncome2() {
        return Income2;
    }

    public double getIncome3() {
        return Income3;
    }

    public double getProfitActual() {
        return ProfitActual;
    }
}
