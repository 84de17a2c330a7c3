/*
 * Builds every server address once, when the class is first loaded, by joining the net_url or
 * wx_url string resource with a path. Because the static fields call MyApplication.getInstance(),
 * the class must not be touched before the application's onCreate has stored the instance.
 * Addresses ending in "?" take their parameters directly from OkHttpClientManager.buildGetRequest,
 * which adds a '?' itself when an address has none.
 */
package com.zalrivan.juyouai.http;

import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.R;

/**
 * Server addresses. The site root is the setting R.string.net_url; GET addresses that take
 * parameters end in "?", since HttpConnection appends "key=value&" pairs to them.
 */
public class Config {

    /**
     * Read on each call, but the constants below keep the value seen at class load.
     */
    public static String getNetURL() {
        return MyApplication.getInstance().getString(R.string.net_url);
    }

    /** WeChat's OAuth server (sns/oauth2/access_token). */
    public static String getWxURL() {
        return MyApplication.getInstance().getString(R.string.wx_url);
    }

    /**
     * Home page and product addresses; the product list, detail and favorite ones end in '?' so
     * parameters follow directly.
     */
    public static final String URL_RAND = getNetURL() + "api/Home/GetRandAd";
    public static final String URL_INDEX = getNetURL() + "api/Home/GetIndex";
    public static final String URL_BRIEF = getNetURL() + "api/Home/GetBrief";
    public static final String URL_INDEX_KEYWORD = getNetURL() + "api/Home/GetKeyword";
    public static final String URL_ONE_LIST = getNetURL() + "api/Product/GetProductList?";
    public static final String URL_GOODS_DETAIL = getNetURL() + "api/Product/GetDetail?";
    public static final String URL_GOODS_FAVORITE = getNetURL() + "api/Favorite/Add?";
    public static final String URL_DETELE_FAVORITE = getNetURL() + "api/Favorite/Delete?";
    public static final String URL_FAVORITE = getNetURL() + "api/Favorite/GetList?";

    /**
     * Discovery tab addresses: banner, hot topics, material and topic lists, likes and shares.
     */
    public static final String URL_FIND_BANNER = getNetURL() + "api/Find/GetBanner";
    public static final String URL_FIND_HOT = getNetURL() + "api/Find/GetHotTopics";
    public static final String URL_FIND_MATERIALS = getNetURL() + "api/Find/GetMaterials?";
    public static final String URL_FIND_TOPIC_LIST = getNetURL() + "api/Find/GetTopicList?";
    public static final String URL_TOPIC_DETAIL = getNetURL() + "api/Find/GetTopicDetail?";
    public static final String URL_ZAN = getNetURL() + "api/Find/LikeTopic?";
    public static final String URL_ZAN_MATICIAL = getNetURL() + "api/Find/LikeMaterial?";
    public static final String URL_MATERIAL_SHARE = getNetURL() + "api/Find/ShareMaterial?";
    public static final String URL_TOPIS_SHARE = getNetURL() + "api/Find/ShareTopic?";

    /**
     * User profile, earnings, fans, service phone, phone binding, login codes and feedback
     * addresses.
     */
    public static final String URL_LOGIN_USERINFO = getNetURL() + "api/User/GetUserInfo";
    /**
     * Already carries from=index, so buildGetRequest joins any further parameters with '&'.
     */
    public static final String URL_LOGIN_USERINFO_INDEX = getNetURL() + "api/User/GetUserInfo?from=index";
    public static final String URL_MAKE_MONEY = getNetURL() + "api/User/GetEarnings";
    public static final String URL_MY_FANS = getNetURL() + "api/User/GetFansRank";
    public static final String URL_Phone = getNetURL() + "api/Home/GetServicePhone";
    /**
     * The bind-code, push-id, code-info and version addresses end in '?'; the bind, invitation,
     * login and feedback ones do not.
     */
    public static final String URL_GET_CODE = getNetURL() + "api/User/SendBindCode?";
    public static final String URL_UPDATE_PHONE = getNetURL() + "api/User/BindPhone";
    public static final String URL_INVITATION_CODE = getNetURL() + "api/User/SetParentCode";
    public static final String URL_LOGIN_GETVERIFYCODE = getNetURL() + "api/User/SendLoginCode";
    public static final String URL_LOGIN_PHONE = getNetURL() + "api/User/LoginByPhone";
    public static final String URL_UPDATE_PUSHID = getNetURL() + "api/User/UpdatePushId?";
    public static final String URL_CODE_INFO = getNetURL() + "api/Security/GetCodeInfo?";
    public static final String URL_USER_FEEDBACK = getNetURL() + "api/User/Feedback";
    public static final String URL_VERSION_UPDATE_V2 = getNetURL() + "api/Version/GetLatest?";

    /**
     * Notice addresses for the unread count, the list and a single notice.
     */
    public static final String URL_NOTICE_UNREAD_NUM = getNetURL() + "api/Notice/GetUnreadNum";
    public static final String URL_NOTICE_LIST = getNetURL() + "api/Notice/GetList";
    public static final String URL_NOTICE_DETAIL = getNetURL() + "api/Notice/GetDetail";

    /**
     * Token endpoint at the site root rather than under api/; TokenApi posts grant forms here
     * without an Authorization header.
     */
    public static final String URL_TOKEN = getNetURL() + "token";
    public static final String URL_LOGOUT = getNetURL() + "api/User/Logout";
    public static final String URL_SAVE_ORDER = getNetURL() + "api/Order/SaveOrderIds";
    public static final String URL_CHANNEL_LIST = getNetURL() + "api/Section/GetSectionList";
    public static final String URL_CATEGORY_LIST = getNetURL() + "api/Product/GetCategories";
    /**
     * The only address built on wx_url rather than net_url.
     */
    public static final String URL_WX_TOKEN = getWxURL() + "sns/oauth2/access_token";

    /**
     * Static files served from the app/ folder of the same site, not API calls.
     */
    public static final String URL_VIDEO = getNetURL() + "app/video/intro.mp4";
    public static final String URL_VIDEO_IMG = getNetURL() + "app/video/intro.png";
    public static final String URL_USER_INFO = getNetURL() + "app/user/info.html";

    /**
     * HTML pages under app/user and app/home, not JSON endpoints.
     */
    public static final String URL_PAGE_ABOUT = getNetURL() + "app/user/about.html";
    public static final String URL_PAGE_AMBASSADOR = getNetURL() + "app/user/ambassador.html";
    public static final String URL_PAGE_CLASSIFY = getNetURL() + "app/home/classify.html";
    public static final String URL_PAGE_ERCODE = getNetURL() + "app/user/ercode.html";
    public static final String URL_PAGE_FANS = getNetURL() + "app/user/fans.html";
    public static final String URL_PAGE_FEEDBACK = getNetURL() + "app/user/feedback.html";
    public static final String URL_PAGE_GOODSDETAIL = getNetURL() + "app/home/goodsdetail.html";
    public static final String URL_PAGE_HEART = getNetURL() + "app/home/heart.html";
    public static final String URL_PAGE_NEW_USER = getNetURL() + "app/user/newuser.html";
    public static final String URL_PAGE_PHONE = getNetURL() + "app/user/phone.html";
    public static final String URL_PAGE_QUESATION = getNetURL() + "app/user/question.html";
    public static final String URL_PAGE_SETTING = getNetURL() + "app/user/setting.html";
    public static final String URL_PAGE_SHOUYI = getNetURL() + "app/user/shouyi.html";
    public static final String URL_PAGE_TEAM = getNetURL() + "app/user/team.html";
    public static final String URL_PAGE_TIXIAN = getNetURL() + "app/user/tixian.html";
    public static final String URL_PAGE_TOBEVIP = getNetURL() + "app/user/tobevip.html";
    public static final String URL_PAGE_WALLET = getNetURL() + "app/user/wallet.html";
    public static final String URL_PAGE_WECHAT = getNetURL() + "app/user/wechat.html";
    public static final String URL_PAGE_WITHDRAW = getNetURL() + "app/user/withdraw.html";
}
