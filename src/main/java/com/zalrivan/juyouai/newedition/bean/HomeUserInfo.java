/*
 * Holds a response envelope whose Result is a single object describing one user account through
 * ids, strings, numeric amounts, flags and several untyped values. Both classes only store what is
 * set on them; nothing here computes, validates or formats these values. Several fields are typed
 * Object, so their runtime type is whatever the code filling them produced, and callers must check
 * it before casting.
 */
package com.zalrivan.juyouai.newedition.bean;

public class HomeUserInfo {

    private String Message;
    /**
     * The getter is isIsError and the setter setIsError, following the field name; the value is
     * false until set.
     */
    private boolean IsError;
    private String Code;
    /**
     * A single object rather than a list; it stays null until setResult is called, so callers must
     * check it before reading its fields.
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
     * Mutable holder for one account; every getter returns the stored value without any
     * conversion.
     */
    public static class ResultBean {

        /**
         * UserId, UpUserId and the other int fields read 0 when never set, so code cannot tell a
         * missing value from a real 0.
         */
        private int UserId;
        private String Acct;
        /**
         * UserCode is an int here, while Iwtmm.ResultBean holds a field of the same name as a
         * String, so values do not move between the two without conversion.
         */
        private int UserCode;
        private String Tel;
        private int UpUserId;
        private int UserLevel;
        private int UserAgent;
        /**
         * Typed Object, as are GrowthValue, CanDraw and Birthday; these may hold any value
         * including null, so check with instanceof before casting, since a cast to the wrong type
         * throws ClassCastException.
         */
        private Object VipStatus;
        private String WxUnionid;
        private int UserType;
        private int UserMedal;
        private Object GrowthValue;
        /**
         * Income1 to Income4 and ProfitActual are doubles and carry binary floating-point
         * rounding; for example 0.1 + 0.2 gives 0.30000000000000004, so compare or sum them with a
         * tolerance, or convert to BigDecimal for exact arithmetic.
         */
        private double Income1;
        private double Income2;
        private double Income3;
        private double Income4;
        private double ProfitActual;
        private Object CanDraw;
        private String AlipayNo;
        private String Nick;
        private String AvatarUrl;
        /**
         * InviteCode is kept exactly as given; no format or length is enforced.
         */
        private String InviteCode;
        private String Name;
        /**
         * Sex is a bare int with no range check, so any value set is returned as is.
         */
        private int Sex;
        private Object Birthday;
        /**
         * Times and IP values are plain strings; nothing here parses them, so their format is
         * whatever was stored.
         */
        private String RegTime;
        private String LogTime;
        private String LogIp;
        private String LastLogTime;
        private String LastLogIp;
        private String Language;
        private String Country;
        private String Province;
        private String City;
        /**
         * Country, Province, City, District, Addr and AreaNo are independent strings; nothing ties
         * one to another or checks that they agree.
         */
        private String District;
        private String Addr;
        private String AreaNo;
        /**
         * Defaults to false when never set, as do IsNew and IsService.
         */
        private boolean Valid;
        /**
         * Defaults to false until one of its two setters runs.
         */
        private boolean IsNew;
        /**
         * Read with isService and written with setService, names that drop the Is prefix of the
         * field.
         */
        private boolean IsService;
        private String WechatAcct;

        /**
         * Returns IsNew, the same field isIsNew reads, and setNew writes the field setIsNew
         * writes, so either pair reaches the same value.
         */
        public boolean isNew() {
            return IsNew;
        }

        public void setNew(boolean aNew) {
            IsNew = aNew;
        }

        public boolean isService() {
            return IsService;
        }

        public void setService(boolean service) {
            IsService = service;
        }

        /**
         * WechatAcct, like every String field here, is null until set.
         */
        public String getWechatAcct() {
            return WechatAcct;
        }

        public void setWechatAcct(String wechatAcct) {
            WechatAcct = wechatAcct;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getAcct() {
            return Acct;
        }

        public void setAcct(String Acct) {
            this.Acct = Acct;
        }

        public int getUserCode() {
            return UserCode;
        }

        public void setUserCode(int UserCode) {
            this.UserCode = UserCode;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public int getUpUserId() {
            return UpUserId;
        }

        public void setUpUserId(int UpUserId) {
            this.UpUserId = UpUserId;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int UserLevel) {
            this.UserLevel = UserLevel;
        }

        public int getUserAgent() {
            return UserAgent;
        }

        public void setUserAgent(int UserAgent) {
            this.UserAgent = UserAgent;
        }

        public Object getVipStatus() {
            return VipStatus;
        }

        public void setVipStatus(Object VipStatus) {
            this.VipStatus = VipStatus;
        }

        public String getWxUnionid() {
            return WxUnionid;
        }

        public void setWxUnionid(String WxUnionid) {
            this.WxUnionid = WxUnionid;
        }

        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public int getUserMedal() {
            return UserMedal;
        }

        public void setUserMedal(int UserMedal) {
            this.UserMedal = UserMedal;
        }

        public Object getGrowthValue() {
            return GrowthValue;
        }

        public void setGrowthValue(Object GrowthValue) {
            this.GrowthValue = GrowthValue;
        }

        public double getIncome1() {
            return Income1;
        }

        public void setIncome1(double Income1) {
            this.Income1 = Income1;
        }

        public double getIncome2() {
            return Income2;
        }

        public void setIncome2(double Income2) {
            this.Income2 = Income2;
        }

        public double getIncome3() {
            return Income3;
        }

        public void setIncome3(double Income3) {
            this.Income3 = Income3;
        }

        public double getIncome4() {
            return Income4;
        }

        public void setIncome4(double Income4) {
            this.Income4 = Income4;
        }

        public double getProfitActual() {
            return ProfitActual;
        }

        public void setProfitActual(double ProfitActual) {
            this.ProfitActual = ProfitActual;
        }

        public Object getCanDraw() {
            return CanDraw;
        }

        public void setCanDraw(Object CanDraw) {
            this.CanDraw = CanDraw;
        }

        public String getAlipayNo() {
            return AlipayNo;
        }

        public void setAlipayNo(String AlipayNo) {
            this.AlipayNo = AlipayNo;
        }

        public String getNick() {
            return Nick;
        }

        public void setNick(String Nick) {
            this.Nick = Nick;
        }

        public String getAvatarUrl() {
            return AvatarUrl;
        }

        public void setAvatarUrl(String AvatarUrl) {
            this.AvatarUrl = AvatarUrl;
        }

        public String getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(String InviteCode) {
            this.InviteCode = InviteCode;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getSex() {
            return Sex;
        }

        public void setSex(int Sex) {
            this.Sex = Sex;
        }

        public Object getBirthday() {
            return Birthday;
        }

        public void setBirthday(Object Birthday) {
            this.Birthday = Birthday;
        }

        public String getRegTime() {
            return RegTime;
        }

        public void setRegTime(String RegTime) {
            this.RegTime = RegTime;
        }

        public String getLogTime() {
            return LogTime;
        }

        public void setLogTime(String LogTime) {
            this.LogTime = LogTime;
        }

        public String getLogIp() {
            return LogIp;
        }

        public void setLogIp(String LogIp) {
            this.LogIp = LogIp;
        }

        public String getLastLogTime() {
            return LastLogTime;
        }

        public void setLastLogTime(String LastLogTime) {
            this.LastLogTime = LastLogTime;
        }

        public String getLastLogIp() {
            return LastLogIp;
        }

        public void setLastLogIp(String LastLogIp) {
            this.LastLogIp = LastLogIp;
        }

        public String getLanguage() {
            return Language;
        }

        public void setLanguage(String Language) {
            this.Language = Language;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getDistrict() {
            return District;
        }

        public void setDistrict(String District) {
            this.District = District;
        }

        public String getAddr() {
            return Addr;
        }

        public void setAddr(String Addr) {
            this.Addr = Addr;
        }

        public String getAreaNo() {
            return AreaNo;
        }

        public void setAreaNo(String AreaNo) {
            this.AreaNo = AreaNo;
        }

        public boolean isValid() {
            return Valid;
        }

        public void setValid(boolean Valid) {
            this.Valid = Valid;
        }

        /**
         * Second accessor pair over IsNew; each pair names the field separately, so renaming it
         * means updating both.
         */
        public boolean isIsNew() {
            return IsNew;
        }

        public void setIsNew(boolean IsNew) {
            this.IsNew = IsNew;
        }
    }
}
