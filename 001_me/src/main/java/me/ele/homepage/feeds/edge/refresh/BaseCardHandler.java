/*
 * Holds the state of one on-demand card request and routes its outcome to an EdgeInsertListener. A
 * subclass overrides requestWind to start a fetch, while the base versions only record the item id
 * and the replace flag and log. When data arrives, onWindSuccess passes it to the listener's
 * onInsert together with needReplace and clickedPosition. Failures go through onWindFailed, which
 * notifies the listener and then logs. isInsertAllowed defers to the listener's canInsert and
 * allows insertion when no listener is set, and ensureInsertAllowed turns a refusal into a failure
 * report.
 */
package me.ele.homepage.feeds.edge.refresh;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.homepage.feeds.config.EdgeHomeTracker;
import me.ele.homepage.feeds.edge.cards.SmartWindSource;
import me.ele.homepage.utils.Log;

/**
 * T is the item type that onWindSuccess receives and hands to the listener's onInsert.
 */
public abstract class BaseCardHandler<T> {
    /**
     * Each method first asks AndroidInstantRuntime whether $ipChange supports the method's key. If
     * it does, the call goes to ipc$dispatch with this and the arguments, and the rest of the
     * method body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String ACTION_INSERT = "insert";
    public static final String EVENT_SHOP_CLICK = "on-shop-click";
    public static final String EVENT_SMARTWIND_UEF = "on-smartwind-in-store-uef";
    public static final String HOME_WIND_VANE_KEY = "HOME_WIND_VANE";
    public static final String ID_KEY = "id";
    public static final String LAST_CLICKED_POS_KEY = "lastClickedRestaurantPos";
    public static final String SUPER_VANE_SHOP = "super_vane_shop";
    public static final String TAG = "EFSmartWind";
    /**
     * Passed as the position argument of onInsert. It stays 0 unless a subclass sets it;
     * DefaultEdgeSmartWindTask sets it from request metadata.
     */
    protected int clickedPosition = 0;
    /**
     * errorCode and errorMessage are what ensureInsertAllowed reports when insertion is refused.
     * Callers fill them through setErrorCode and setErrorMessage.
     */
    protected String errorCode = "";
    protected String errorMessage = "";
    protected EdgeInsertListener insertListener = null;
    /**
     * Holds the eagleJson argument of the latest requestWind call.
     */
    protected String itemId = "";
    /**
     * Recorded by requestWind and forwarded unchanged to onInsert when the request succeeds.
     */
    protected boolean needReplace = false;
    protected SmartWindSource smartWindSource;
    /**
     * windEnabled, windIndex and windRequested are only read and written through the accessors
     * below, and no logic in this class depends on them.
     */
    protected boolean windEnabled = false;
    protected int windIndex = 0;
    protected boolean windRequested = false;

    public SmartWindSource getSmartWindSource() {
        IpChange ipChange = $ipChange;
        return (SmartWindSource) (AndroidInstantRuntime.support(ipChange, "43001") ? ipChange.ipc$dispatch("43001", new Object[]{this}) : this.smartWindSource);
    }

    public void setSmartWindSource(SmartWindSource smartSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43088")) {
            ipChange.ipc$dispatch("43088", new Object[]{this, smartSource});
            return;
        }
        this.smartWindSource = smartSource;
    }

    public boolean isWindRequested() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43042") ? ((Boolean) ipChange.ipc$dispatch("43042", new Object[]{this})).booleanValue() : this.windRequested;
    }

    public void setWindRequested(boolean windRequested2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43152")) {
            ipChange.ipc$dispatch("43152", new Object[]{this, Boolean.valueOf(windRequested2)});
            return;
        }
        this.windRequested = windRequested2;
    }

    public boolean isNeedReplace() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43035") ? ((Boolean) ipChange.ipc$dispatch("43035", new Object[]{this})).booleanValue() : this.needReplace;
    }

    public void setNeedReplace(boolean needReplace2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43129")) {
            ipChange.ipc$dispatch("43129", new Object[]{this, Boolean.valueOf(needReplace2)});
            return;
        }
        this.needReplace = needReplace2;
    }

    public int getWindIndex() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43020") ? ((Integer) ipChange.ipc$dispatch("43020", new Object[]{this})).intValue() : this.windIndex;
    }

    public boolean isWindEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43027") ? ((Boolean) ipChange.ipc$dispatch("43027", new Object[]{this})).booleanValue() : this.windEnabled;
    }

    public void setWindEnabled(boolean windEnabled2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43099")) {
            ipChange.ipc$dispatch("43099", new Object[]{this, Boolean.valueOf(windEnabled2)});
            return;
        }
        this.windEnabled = windEnabled2;
    }

    public String getErrorCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43004") ? (String) ipChange.ipc$dispatch("43004", new Object[]{this}) : this.errorCode;
    }

    public void setErrorCode(String errorCode2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43112")) {
            ipChange.ipc$dispatch("43112", new Object[]{this, errorCode2});
            return;
        }
        this.errorCode = errorCode2;
    }

    public String getErrorMessage() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "43010") ? (String) ipChange.ipc$dispatch("43010", new Object[]{this}) : this.errorMessage;
    }

    public void setErrorMessage(String errorMessage2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43121")) {
            ipChange.ipc$dispatch("43121", new Object[]{this, errorMessage2});
            return;
        }
        this.errorMessage = errorMessage2;
    }

    public void setWindIndex(int windIndex2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43141")) {
            ipChange.ipc$dispatch("43141", new Object[]{this, Integer.valueOf(windIndex2)});
            return;
        }
        this.windIndex = windIndex2;
    }

    public void setInsertListener(EdgeInsertListener insertListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43078")) {
            ipChange.ipc$dispatch("43078", new Object[]{this, insertListener2});
            return;
        }
        this.insertListener = insertListener2;
    }

    /**
     * Base bookkeeping only: it stores eagleJson as itemId, stores the replace flag and logs, but
     * fetches nothing. DefaultEdgeSmartWindTask overrides this three-argument form and calls it
     * before starting its own fetch.
     */
    public void requestWind(boolean needReplace2, String eagleJson, String extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43046")) {
            ipChange.ipc$dispatch("43046", new Object[]{this, Boolean.valueOf(needReplace2), eagleJson, extra});
            return;
        }
        this.itemId = eagleJson;
        setNeedReplace(needReplace2);
        EdgeHomeTracker.info(TAG, "wind request, item id=" + eagleJson + ",edgeInfo=" + extra);
    }

    /**
     * Does the same recording and logging as the three-argument form.
     */
    public void requestWind(boolean needReplace2, String eagleJson, String eagleResultStr, long currentTime, String extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43059")) {
            ipChange.ipc$dispatch("43059", new Object[]{this, Boolean.valueOf(needReplace2), eagleJson, eagleResultStr, Long.valueOf(currentTime), extra});
            return;
        }
        this.itemId = eagleJson;
        setNeedReplace(needReplace2);
        EdgeHomeTracker.info(TAG, "wind request, item id=" + eagleJson + ",edgeInfo=" + extra);
    }

    /**
     * With no listener, insertion is allowed; otherwise the listener's canInsert decides.
     */
    public boolean isInsertAllowed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42984")) {
            return ((Boolean) ipChange.ipc$dispatch("42984", new Object[]{this})).booleanValue();
        }
        EdgeInsertListener edgeInsertListener = this.insertListener;
        return edgeInsertListener != null ? edgeInsertListener.canInsert() : true;
    }

    /**
     * data must be non-null because its size is logged first. Without a listener, the data is only
     * logged and dropped.
     */
    public void onWindSuccess(List<T> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43163")) {
            ipChange.ipc$dispatch("43163", new Object[]{this, data});
            return;
        }
        Log.i(TAG, "wind request, success,size:" + data.size());
        if (this.insertListener != null) {
            this.insertListener.onInsert(this.needReplace, this.clickedPosition, data);
        }
    }

    /**
     * The listener hears about the failure before logging happens. When simpleLog is true the
     * message goes to EdgeHomeTracker.info; when false it goes to logError. For example, code
     * DATA_EMPTY with simpleLog false produces an error entry "wind request,
     * onFailed,DATA_EMPTY,..." after the listener's onFailed.
     */
    public void onWindFailed(String errorCode2, String errorMessage2, boolean simpleLog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42996")) {
            ipChange.ipc$dispatch("42996", new Object[]{this, errorCode2, errorMessage2, Boolean.valueOf(simpleLog)});
            return;
        }
        String tip = "wind request, onFailed," + errorCode2 + "," + errorMessage2;
        EdgeInsertListener edgeInsertListener = this.insertListener;
        if (edgeInsertListener != null) {
            edgeInsertListener.onFailed(errorCode2, errorMessage2, simpleLog);
        }
        if (simpleLog) {
            EdgeHomeTracker.info(TAG, tip);
        } else {
            EdgeHomeTracker.logError(TAG, tip);
        }
    }

    /**
     * Returns true when insertion is allowed. Otherwise it reports a failure built from the stored
     * errorCode and errorMessage, logged as an error, and returns false so the caller drops its
     * data without reporting again.
     */
    public boolean ensureInsertAllowed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42990")) {
            return ((Boolean) ipChange.ipc$dispatch("42990", new Object[]{this})).booleanValue();
        }
        if (isInsertAllowed()) {
            return true;
        }
        String errorCode2 = getErrorCode();
        String errorMessage2 = getErrorMessage();
        onWindFailed(errorCode2, errorMessage2, false);
        return false;
    }
}
