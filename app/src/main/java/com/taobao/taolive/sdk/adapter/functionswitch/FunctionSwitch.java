/*
 * Collects the string keys that name individual on/off features as constants; the class holds no
 * logic of its own.
 */
package com.taobao.taolive.sdk.adapter.functionswitch;

/**
 * Only static constants live here, so callers read the fields directly and never need an instance.
 */
public class FunctionSwitch {
    public final static String FUNCTION_ADD_CART = "addCart";
    public final static String FUNCTION_GIFT = "gift";
    public final static String FUNCTION_LINK = "link";
    //竖版切横版："changeLandscapeBtn"
    public final static String FUNCTION_CHANGE_LANDSCAPE_BTN = "changeLandscapeBtn";
    public final static String FUNCTION_CLOSE_VIDEO_BACKGROUND_PLAY = "closeBgVideoPlay";
    //显示主播小黑屋："showAnchorLeaveView"
    public final static String FUNCTION_SHOW_ANCHOR_LEAVE_VIEW = "showAnchorLeaveView";
    public final static String FUNCTION_ANCHOR_GUARD = "enableAnchorGuard";
    public final static String FUNCTION_JS_BRIDGE = "JSBridge";
    public final static String FUNCTION_IS_TBLIVEAPP = "isTBLiveAPP";
    public final static String FUNCTION_IS_NOT_TAOBAOAPP = "isNotTaobaoAPP";
    public final static String FUNCTION_ENABLE_POP_RECOMMEND = "popRecommend";
    public final static String FUNCTION_SHOW_CLOSE_BTN = "closeBtn";
    public final static String FUNCTION_FINISH_ACTIVITY = "finishActivity";
    /**
     * Compile-time String constants such as this one are inlined into the code that references
     * them, so changing a value means recompiling those callers too.
     */
    public final static String FUNCTION_VIDEO_RATE =  "videoRate";
    public static final String FUNCTION_ENABLE_STAGE_GROUP = "enableStageGroup";
    public static final String FUNCTION_ENABLE_STAGE_GROUP_ADDCART = "enableStageGroupAddCart";
    public static final String FUNCTION_ENABLE_DRAWER_CONSUMER = "enableDrawerConsumer";

    public static final String FUNCTION_TIME_SHIFT =  "timeShift";
    /**
     * Unlike its neighbours, this key has no FUNCTION_ prefix, but it is declared the same way.
     */
    public static final String PLAYER_SHOW_HOUR =  "showHour";
    public static final String FUNCTION_FLOATING_WINDOW = "floatingWindow";
    public static final String FUNCTION_VERTICAL_SCROLL = "verticalScroll";
    public static final String FUNCTION_HORIZONTAL_SCROLL = "horizontalScroll";
    public static final String FUNCTION_ITEM_VIDEO = "itemVideo";

    public static final String FUNCTION_ENABLE_FANDOM =  "enableFandom";

    public static final String FUNCTION_WEEX_EAGLE =  "weexEagle";
    public static final String FUNCTION_ENABLE_SPOTLIGHT =  "enableSpotLight";

    /**
     * This value starts with a capital letter, unlike most keys here, so any String.equals
     * comparison must use this exact casing.
     */
    public static final String FUNCTION_DISABLE_COMMIT_ADD_PV =  "DisableCommitAddPV";

    /**
     * Values must stay distinct from one another, or two feature names would map to the same key.
     */
    public static final String FUNCTION_REPORT_URL_FOR_TAOBAO = "reportUrlForTaoBao";

}
