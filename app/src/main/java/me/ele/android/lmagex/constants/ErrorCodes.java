/*
 * Collects the string error codes the page framework uses, grouped by stage: tab refresh, package
 * and template loading, downloads, load-more, data, network and cache failures, and card and mist
 * rendering. Each is a plain string, so code that matches a code depends on its exact value, not
 * on the field name. Most values are upper snake case forms of the field name.
 */
package me.ele.android.lmagex.constants;

public class ErrorCodes {

    public static final String refreshTabNotFoundTab = "REFRESH_TAB_NOT_FOUND_TAB";
    public static final String refreshUiOnSuccess = "REFRESH_UI_ON_SUCCESS";

    public static final String loadPackageError = "LOAD_PACKAGE_ERROR";
    public static final String loadIndexMistResError = "LOAD_INDEX_MIST_RES_ERROR";
    public static final String loadIndexMistItemError = "LOAD_INDEX_MIST_ITEM_ERROR";
    public static final String firstRenderError = "FIRST_RENDER_ERROR";
    public static final String setStateRenderError = "SET_STATE_RENDER_ERROR";

    public static final String syncDownloadError = "SYNC_DOWNLOAD_ERROR";
    public static final String asyncDownloadError = "ASYNC_DOWNLOAD_ERROR";

    /**
     * These two load-more values put ERROR_ first rather than ending in _ERROR, so they don't
     * follow the pattern of the other fields.
     */
    public static final String loadMoreNoMoreError = "ERROR_LOADMORE_NO_MORE";
    public static final String loadMoreCanRetryError = "ERROR_LOADMORE_CAN_RETRY";

    /**
     * Holds UNKNOW, the same string as PageKeys.unknownState, so the two can't be told apart by
     * value alone.
     */
    public static final String unknownError = "UNKNOW";
    public static final String networkError = "NETWORK";
    public static final String cacheError = "CACHE_ERROR";
    public static final String locationError = "LOCATION_ERROR";
    public static final String notNeedCache = "NOT_NEED_CACHE";

    public static final String renderError = "RENDER_ERROR";
    public static final String preRenderError = "PRE_RENDER_ERROR";
    public static final String downloadError = "DOWNLOAD_ERROR";

    public static final String dataEmpty = "DATA_EMPTY";
    /**
     * The partial codes cover a failed partial data load and a cancelled one; partialNotFoundCard
     * further down covers a missing target card.
     */
    public static final String partialDataError = "PARTIAL_DATA_ERROR";
    public static final String partialCancel = "PARTIAL_CANCEL";
    public static final String unlogin = "UNLOGIN";

    public static final String parseError = "PARSE_ERROR";
    public static final String sceneConfigError = "SCENE_CONFIG_ERROR";

    // 模板相关
    public static final String templateLoadError = "TEMPLATE_LOAD_ERROR";
    public static final String preLoadTemplateError = "PRE_LOAD_TEMPLATE_ERROR";
    public static final String cardViewNull = "CARD_VIEW_NULL";
    public static final String templateFileNotFound = "TEMPLATE_FILE_NOT_FOUND";
    public static final String templateParseError = "TEMPLATE_PARSE_ERROR";
    public static final String renderTemplateNone = "RENDER_TEMPLATE_NONE";
    public static final String renderTemplateDataNone = "RENDER_TEMPLATE_DATA_NONE";
    public static final String renderMistItemNull = "RENDER_MIST_ITEM_NULL";
    public static final String renderMistCreateViewNull = "RENDER_MIST_CREATE_VIEW_NULL";
    public static final String renderMistViewNull = "RENDER_MIST_VIEW_NULL";

    public static final String partialNotFoundCard = "PARTIAL_NOT_FOUND_CARD";

    /**
     * Pairs with refreshTabNotFoundTab at the top: that value is for a missing tab, this one for a
     * missing container.
     */
    public static final String refreshTabNotFoundContainer = "REFRESH_TAB_NOT_FOUND_CONTAINER";
}
