/*
 * Holds the shared state and reporting path for a wind request. A subclass calls startRequest to
 * store the item id and hasMore, then ends with reportSuccess or reportFailure, which forward to
 * the WindListener and write a log line. checkAndContinue asks the listener whether it is still
 * available and, if not, reports a non-fatal failure built from the stored errorCode and
 * errorMessage. With no listener set, shouldContinue is true.
 */
package me.ele.homepage.feeds.edge.insert;

import java.util.List;

import me.ele.homepage.edgelog.EdgeLog;
import me.ele.homepage.feeds.config.FeedsLogger;
import me.ele.homepage.feeds.edge.smartwind.EdgeListSource;

public abstract class BaseWind<T> {
    public static final String TAG = "EFSmartWind";
    public static final String EVENT_ON_SHOP_CLICK = "on-shop-click";
    public static final String KEY_ID = "id";
    public static final String KEY_LAST_CLICKED_POS = "lastClickedRestaurantPos";
    public static final String SCENE_HOME_WIND_VANE = "HOME_WIND_VANE";
    public static final String EVENT_INSERT = "insert";
    public static final String SCENE_SUPER_VANE_SHOP = "super_vane_shop";

    /**
     * Set through setEdgeInfo and read by subclasses to build the request parameters.
     */
    protected EdgeListSource edgeInfo;
    /**
     * windShowing and clickHandled are only stored and read through accessors in this class.
     */
    protected boolean windShowing = false;
    protected boolean clickHandled = false;
    /**
     * checkAndContinue reports these two values when the listener is unavailable, so set them
     * before that check to get a meaningful failure; both default to empty strings.
     */
    protected String errorCode = "";
    protected String errorMessage = "";
    protected boolean hasMore = false;
    protected String itemId = "";
    /**
     * Filled in by subclasses from the request and passed to onSuccess together with the list.
     */
    protected int lastClickedPos = 0;
    protected int pageOffset = 0;
    protected WindListener listener = null;


    public EdgeListSource getEdgeInfo() {
        return edgeInfo;
    }

    public void setEdgeInfo(EdgeListSource edgeInfo) {
        this.edgeInfo = edgeInfo;
    }

    public boolean getWindShowing() {
        return windShowing;
    }

    public void setWindShowing(boolean windShowing) {
        this.windShowing = windShowing;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    public boolean isClickHandled() {
        return clickHandled;
    }

    public void setClickHandled(boolean clickHandled) {
        this.clickHandled = clickHandled;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPageOffset(int pageOffset) {
        this.pageOffset = pageOffset;
    }

    public void setListener(WindListener listener) {
        this.listener = listener;
    }

    /**
     * Sends nothing itself; subclasses override it and call super first so the stored state is
     * ready.
     */
    public void startRequest(boolean hasMore, String itemId, String edgeInfo) {
        this.itemId = itemId;
        setHasMore(hasMore);
        EdgeLog.info(TAG, "wind request, item id=" + itemId + ",edgeInfo=" + edgeInfo);
    }

    public boolean shouldContinue() {
        return listener != null ? listener.isAvailable() : true;
    }

    /**
     * The list must be non-null because its size is logged; the stored hasMore and lastClickedPos
     * go out with it.
     */
    public void reportSuccess(List<T> list) {
        FeedsLogger.debug(TAG, "wind request, success,size:" + list.size());
        listener.onSuccess(hasMore, lastClickedPos, list);
    }

    /**
     * The listener, when present, is told first; the log line is written either way, at info level
     * when fatal and as an error otherwise.
     */
    public void reportFailure(String errorCode, String errorMessage, boolean isFatal) {
        String msg = "wind request, onFailed," + errorCode + "," + errorMessage;
        if (listener != null) {
            listener.onFailed(errorCode, errorMessage, isFatal);
        }
        if (isFatal) {
            EdgeLog.info(TAG, msg);
        } else {
            EdgeLog.logError(TAG, msg);
        }
    }

    /**
     * When this returns false the failure has already been reported, so the caller should only
     * return and not report again.
     */
    public boolean checkAndContinue() { //返回true，继续下一步操作，返回false，终止操作
        if (shouldContinue()) {
            return true;
        } else {
            reportFailure(getErrorCode(), getErrorMessage(), false);
            return false;
        }
    }
}
