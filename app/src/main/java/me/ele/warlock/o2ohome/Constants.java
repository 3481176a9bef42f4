/*
 * String constants for the home module: shared-preference names, a log source, broadcast actions,
 * route keys and scheme URIs.
 */
package me.ele.warlock.o2ohome;

/**
 * 口碑专用常量类。
 */
public class Constants {

    /**
     * Values are matched as plain text by whatever reads them, so changing one breaks anything
     * stored or listening under the old text.
     */
    public static final String LOG_SOURCE_LOCATION = "o2oHomePage";
    public static final String O2O_HOME_SP = "O2O-HOME";
    public static final String O2O_HOME_SP_NEEDCARD = "O2O-HOME-NEEDCARD";
    public static final String BIZ_AREA_ID = "bizAreaId";

    /**
     * Broadcast action strings; sender and receiver must use exactly the same text.
     */
    public static final String FORCE_LOGOUT_ACTION = "com.alipay.android.broadcast.FORCE_LOGOUT_ACTION";

    /**
     * Route keys whose values are the same as their names.
     */
    public static final String ROUTE_UI_BROUGHT_TO_FOREGROUND = "ROUTE_UI_BROUGHT_TO_FOREGROUND";
    public static final String ROUTE_UI_CLOSE_INLAND_MASK = "ROUTE_UI_CLOSE_INLAND_MASK";
    public static final String ROUTE_UI_MAIN_FRAGMENT_RENDERED = "ROUTE_UI_MAIN_FRAGMENT_RENDERED";
    public static final String ROUTE_UI_MAIN_PAGE_ERROR = "ROUTE_UI_MAIN_PAGE_ERROR";
    public static final String ROUTE_BIZ_LOGIN_SWITCH_ACCOUNT = "ROUTE_BIZ_LOGIN_SWITCH_ACCOUNT";
    public static final String SECURITY_LOGOUT = "com.alipay.security.logout";
    public static final String ACTION_ORDER_HOT = "com.alipay.android.phone.lorrezo.order.hot";
    public static final String ACTION_LC_FOLLOW_HOT = "com.alipay.android.phone.lorrezo.lifeCircle.follow.hot";
    public static final String ACTION_MYQUESTION_HOT = "com.alipay.android.phone.lorrezo.myQuestion.hot";
    public static final String ACTION_MESSAGE_REFRESH = "com.alipay.android.phone.lorrezo.message.refresh";
    public static final String ACTION_MESSAGE_DISMISS = "com.alipay.android.phone.lorrezo.message.dismiss";


    /**
     * Scheme URIs that open a page by app id, with query parameters selecting the target page.
     */
    public static final String SCHEMA_MY_COMMENT = "alipays://platformapi/startapp?appId=20000238&target=myAllComments";
    public static final String SCHEMA_NEED_COMMENT = "alipays://platformapi/startapp?appId=20000238&target=myOrderList&type=toBeCommented";

    //地址说明
    public static final String SCHEMA_HELP = "https://ds.alipay.com/fd-o2o/help.html";
}
