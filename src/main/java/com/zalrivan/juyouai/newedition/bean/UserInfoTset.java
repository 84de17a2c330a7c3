/*
 * Holds one user-info API response with the same IsError, Code, Message and Result envelope as
 * TopicDetail. Its ResultBean carries the user profile, account and income figures. All getters
 * return fields unchanged except getUser_viosation_name, which maps null to an empty string.
 * Fields whose shape was left open are typed Object, so readers must check and cast them. Numbers
 * are int or double and default to 0 when never set.
 */
package com.zalrivan.juyouai.newedition.bean;

public class UserInfoTset {

    /**
     * Same meaning as in TopicDetail: CommonRequest has already routed a true 'IsError' to onError
     * before any caller sees the body.
     */
    private boolean IsError;
    private String Code;
    private String Message;
    /**
     * Stays null until set, so callers check it before reading profile fields.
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
     * Profile record mixing typed fields with Object ones. Primitives start at 0 or false, and
     * reference fields start at null.
     */
    public static class ResultBean {

        private int UserId;
        /**
         * Untyped: whatever is stored comes back as Object, so a caller must test its runtime type
         * before casting, for example with instanceof String before treating it as text.
         */
        private Object Acct;
        private int UserCode;
        /**
         * Plain text with no format check; getTel returns whatever setTel stored, including null.
         */
        private String Tel;
        private int UpUserId;
        private int UserLevel;
        private int UserAgent;
        private Object VipStatus;
        /**
         * A String, while the neighbouring id fields UserId, UserCode and UpUserId are int and
         * cannot hold null.
         */
        private String WxUnionid;
        private int UserType;
        private int UserMedal;
        private Object GrowthValue;
        /**
         * Income amounts use double, so decimal sums are approximate. For instance 0.1 + 0.2
         * evaluates to 0.30000000000000004, and comparing amounts with == can fail.
         */
        private double Income1;
        private double Income2;
        private double Income3;
        private double Income4;
        /**
         * Also a double, with the same rounding behaviour as the Income fields.
         */
        private double ProfitActual;
        /**
         * CanDraw and AlipayNo are Object rather than boolean or String, so a missing value stays
         * null instead of taking a default.
         */
        private Object CanDraw;
        private Object AlipayNo;
        private String Nick;
        private String AvatarUrl;
        private String InviteCode;
        private Object Name;
        private int Sex;
        private Object Birthday;
        /**
         * Time values are kept as the strings received, with no parsing, so their format is
         * whatever the setter was given.
         */
        private String RegTime;
        private String LogTime;
        /**
         * Stored as text, not as an address object, and returned as is.
         */
        private String LogIp;
        private String LastLogTime;
        private String LastLogIp;
        private Object Language;
        /**
         * Country, Province and City are String, while District, Addr and AreaNo beside them are
         * Object and need a type check before use.
         */
        private String Country;
        private String Province;
        private String City;
        private Object District;
        private Object Addr;
        private Object AreaNo;
        /**
         * Primitive boolean, so an absent value reads as false through isValid.
         */
        private boolean Valid;
        /**
         * Backed by two accessor pairs, isNew/setNew and isIsNew/setIsNew, which read and write
         * this same field. Bean introspection therefore sees both a 'new' and an 'isNew' property
         * for it.
         */
        private boolean IsNew;
        private String user_viosation_name;

        /**
         * Maps null to "" so the value can be shown or compared with equals without a null check.
         * This is the only getter in the class with that fallback.
         */
        public String getUser_viosation_name() {
            if (user_viosation_name == null) {
                return "";
            }
            return user_viosation_name;
        }

        public void setUser_viosation_name(String user_viosation_name) {
            this.user_viosation_name = user_viosation_name;
        }

        /**
         * Returns null when never set; the field is declared below its accessors but behaves like
         * the others.
         */
        public String getWechatAcct() {
            return WechatAcct;
        }

        public void setWechatAcct(String wechatAcct) {
            WechatAcct = wechatAcct;
        }

        private String WechatAcct;

        /**
         * Same value as isIsNew, so setting through either setter changes both readers.
         */
        public boolean isNew() {
            return IsNew;
        }

        public void setNew(boolean aNew) {
            IsNew = aNew;
        }

        /**
         * Stays 0 when never set, so 0 cannot be told apart from a missing id.
         */
        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        /**
         * Returns the stored Object unchanged; callers cast after an instanceof check.
         */
        public Object getAcct() {
            return Acct;
        }

        public void setAcct(Object Acct) {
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

        public Object getAlipayNo() {
            return AlipayNo;
        }

        public void setAlipayNo(Object AlipayNo) {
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

        public Object getName() {
            return Name;
        }

        public void setName(Object Name) {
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

        public Object getLanguage() {
            return Language;
        }

        public void setLanguage(Object Language) {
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

        public Object getDistrict() {
            return District;
        }

        public void setDistrict(Object District) {
            this.District = District;
        }

        public Object getAddr() {
            return Addr;
        }

        public void setAddr(Object Addr) {
            this.Addr = Addr;
        }

        public Object getAreaNo() {
            return AreaNo;
        }

        public void setAreaNo(Object AreaNo) {
            this.AreaNo = AreaNo;
        }

        public boolean isValid() {
            return Valid;
        }

        public void setValid(boolean Valid) {
            this.Valid = Valid;
        }

        public boolean isIsNew() {
            return IsNew;
        }

        public void setIsNew(boolean IsNew) {
            this.IsNew = IsNew;
        }
    }
}
