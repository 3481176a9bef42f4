/*
 * Holds the string codes used to classify failures, grouped by stage: network, cache and location,
 * rendering and pre-rendering, download, parsing, scene config, template loading and parsing,
 * render engine state, and partial or tab refresh. Each code is a plain string, so a failure is
 * identified by its exact text.
 */
package me.ele.android.lmagex.constants;

public class ErrorCode2 {

    /**
     * The value is exactly UNKNOW, the same text as LMagexConstants.UNKNOWN_VALUE, so the two
     * compare equal as strings.
     */
    public static final String UNKNOWN_ERROR = "UNKNOW";
    public static final String NETWORK_ERROR = "NETWORK";
    public static final String CACHE_ERROR = "CACHE_ERROR";
    public static final String LOCATION_ERROR = "LOCATION_ERROR";
    public static final String NOT_NEED_CACHE = "NOT_NEED_CACHE";
    public static final String RENDER_ERROR = "RENDER_ERROR";
    public static final String PRE_RENDER_ERROR = "PRE_RENDER_ERROR";
    public static final String DOWNLOAD_ERROR = "DOWNLOAD_ERROR";
    public static final String DATA_EMPTY = "DATA_EMPTY";
    public static final String UNLOGIN = "UNLOGIN";

    /**
     * 解析异常
     */
    public static final String PARSE_ERROR = "PARSE_ERROR";

    public static final String SCENE_CONFIG_ERROR = "SCENE_CONFIG_ERROR";

    public static final String TEMPLATE_LOAD_ERROR = "TEMPLATE_LOAD_ERROR";

    public static final String PRE_LOAD_TEMPLATE_ERROR = "PRE_LOAD_TEMPLATE_ERROR";

    /**
     * render error
     */

    public static final String CARD_VIEW_NULL = "CARD_VIEW_NULL"; //多总原因导致CardView为空，不能正常渲染

    /**
     * template error
     */

    public static final String TEMPLATE_FILE_NOT_FOUND = "TEMPLATE_FILE_NOT_FOUND";

    public static final String TEMPLATE_PARSE_ERROR = "TEMPLATE_PARSE_ERROR";

    /**
     * 渲染引擎状态异常
     */
    public static final String RENDER_TEMPLATE_NONE = "RENDER_TEMPLATE_NONE";
    /**
     * Together with RENDER_TEMPLATE_NONE, these four codes tell apart which render step came back
     * empty: the template, its data, the mist item, the view returned by creation, or the view
     * itself.
     */
    public static final String RENDER_TEMPLATE_DATA_NONE = "RENDER_TEMPLATE_DATA_NONE";
    public static final String RENDER_MIST_ITEM_NULL = "RENDER_MIST_ITEM_NULL";
    public static final String RENDER_MIST_CREATE_VIEW_NULL = "RENDER_MIST_CREATE_VIEW_NULL";
    public static final String RENDER_MIST_VIEW_NULL = "RENDER_MIST_VIEW_NULL";

    /**
     * Refresh codes for a card that can't be found during a partial update and a tab container
     * that can't be found during a tab refresh.
     */
    public static final String PARTIAL_NOT_FOUND_CARD = "PARTIAL_NOT_FOUND_CARD";

    public static final String REFRESH_TAB_NOT_FOUND_CONTAINER = "REFRESH_TAB_NOT_FOUND_CONTAINER";

    public static final String REFRESH_UI_ON_SUCCESS = "REFRESH_UI_ON_SUCCESS";

}
