/*
 * Holds the shared state and callback plumbing for a wind request that returns a list of items of
 * type T. A subclass's requestWind records the item id and in-store flag here, then sends its own
 * request. Results come back through onWindSuccess or onWindFailed, which forward to the
 * EdgeTaskCallback listener when one is set and log in every case. canStartWind asks the listener
 * whether to cancel and, if it does, reports a failure instead. The shown code adds no
 * synchronization around these mutable fields.
 */
package me.ele.homepage.feeds.edge.smartwind;

import java.util.List;

import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.edge.insert.EdgeInsertSource;
import me.ele.homepage.utils.Log;

public abstract class SmartWindBase<T> {
    public static final String TAG = "EFSmartWind";
    public static final String EVENT_SHOP_CLICK = "on-shop-click";
    public static final String EVENT_IN_STORE_UEF = "on-smartwind-in-store-uef";
    public static final String EVENT_IN_DETAIL_UEF = "on-smartwind-in-detail-uef";

    public static final String KEY_ID = "id";
    public static final String KEY_LAST_CLICKED_POS = "lastClickedRestaurantPos";

    public static final String HOME_WIND_VANE = "HOME_WIND_VANE";
    public static final String ACTION_INSERT = "insert";
    public static final String SUPER_VANE_SHOP = "super_vane_shop";

    //开启风向标
    protected boolean enabled = false;
    //标记是否需要进行风向标请求
    protected boolean needRefresh = false;

    protected String sceneCode = "";
    protected String pageKey = "";

    /**
     * Set again on every request and handed back to the listener with each success, so the
     * listener can tell which mode a result belongs to.
     */
    protected boolean inStore = false;

    protected String itemId = "";
    /**
     * Subclasses fill this from request parameters and pass it along with the success result; it
     * keeps its previous value when a request does not supply one.
     */
    protected int lastClickedPos = 0;

    protected int position = 0;

    /**
     * Optional; when null, wind is always allowed and results and failures are only logged.
     */
    protected EdgeTaskCallback listener = null;
    protected EdgeInsertSource edgeInfo;

    public EdgeInsertSource getEdgeInfo() {
        return edgeInfo;
    }

    public void setEdgeInfo(EdgeInsertSource edgeInfo) {
        this.edgeInfo = edgeInfo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isInStore() {
        return inStore;
    }

    public void setInStore(boolean inStore) {
        this.inStore = inStore;
    }

    public int getPosition() {
        return position;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(EdgeTaskCallback listener) {
        this.listener = listener;
    }

    /**
     * The base version only stores the item and mode and logs; subclasses override it and call
     * this first so the state is in place before sending.
     */
    public void requestWind(boolean inStore, String itemID, String edgeExtra) {
        this.itemId = itemID;
        this.setInStore(inStore);

        EdgeHomeReporter.logInfo(TAG, "wind request, item id=" + itemID + ",edgeInfo=" + edgeExtra);
    }

    /**
     * Stores the same state and writes the same log line as requestWind.
     */
    public void requestWindWithTime(boolean inStore, String itemID, String edgeInfo, long tapSourceId, String context) {
        this.itemId = itemID;
        this.setInStore(inStore);

        EdgeHomeReporter.logInfo(TAG, "wind request, item id=" + itemID + ",edgeInfo=" + edgeInfo);
    }

    /**
     * True when no listener is set; otherwise the listener's shouldCancel decides at each point
     * where canStartWind is called.
     */
    public boolean isWindAllowed() {
        return listener == null || !listener.shouldCancel();
    }

    /**
     * The list reaches the listener as a raw List, so its elements are passed without generic
     * checking.
     */
    public void onWindSuccess(List<T> data) {
        Log.i(TAG, "wind request, success,size:" + data.size());
        if (listener != null) {
            listener.onResult(inStore, lastClickedPos, (List) data);
        }
    }

    /**
     * The info flag is forwarded to the listener and also chooses info-level instead of
     * error-level reporting.
     */
    public void onWindFailed(String errCode, String errorMsg, boolean info) {
        String log = "wind request, onFailed," + errCode + "," + errorMsg;
        if (listener != null) {
            listener.onWindFailed(errCode, errorMsg, info);
        }
        if (info) {
            EdgeHomeReporter.logInfo(TAG, log);
        } else {
            EdgeHomeReporter.logError(TAG, log);
        }
    }

    /**
     * Checkpoint before doing more work: when the listener asks to cancel, it reports a non-info
     * failure and returns false so the caller stops.
     */
    public boolean canStartWind() {
        if (isWindAllowed()) {
            return true;
        }
        onWindFailed(getSceneCode(), getPageKey(), false);
        return false;
    }
}
