/*
 * Holds the attribute values for a multiple-list node in one key-value map and tracks which keys
 * were set since they were last read. Each setter stores a value under its key constant and marks
 * that key as changed. A reader calls changed() or isChanged() to see whether there is anything to
 * apply, then calls consume() per key to take the value and clear its mark.
 */
package com.taobao.android.searchbaseframe.business.weex.multiplelist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_uikit.ui.NodeProperty;

import java.util.HashMap;
import java.util.Map;

public class XslMUSProperty extends NodeProperty<XslMUSProperty> {

    static final String KEY_PREVENT_REQUEST = "preventRequest";
    static final String KEY_REQUEST_PARAMS = "requestParams";
    static final String KEY_XSL_DATA = "xslData";
    static final String KEY_AREA_PADDING = "areaPadding";
    static final String KEY_STICKY_START = "stickyStart";
    static final String KEY_ATMOSPHERE = "atmosphere";
    static final String KEY_EVENT_LISTENER = "eventListeners";
    static final String KEY_REQUEST_API = "requestApi";
    static final String KEY_EXTRA_STATUS = "extraStatus";
    static final String KEY_PRELOAD_KEY = "preloadKey";
    static final String KEY_DEGRADED_CONFIG = "degradedConfig";
    static final String KEY_DISABLE_DRAG = "disableDrag";

    /**
     * Current value for each key; a value stays here after it is consumed, so it can be read again
     * later.
     */
    private Map<String, Object> properties = new HashMap<>();

    /**
     * Presence of a key means it was set and not yet consumed; the stored Boolean is always true
     * and is never read.
     */
    private Map<String, Boolean> changeRecords = new HashMap<>();

    @Override
    public void copyFrom(XslMUSProperty xslMUSProperty) {
        this.properties.clear();
        this.properties.putAll(xslMUSProperty.properties);
        this.changeRecords.clear();
        this.changeRecords.putAll(xslMUSProperty.changeRecords);
    }

    void clearChangeRecords() {
        changeRecords.clear();
    }

    void setRequestParams(JSONObject params) {
        properties.put(KEY_REQUEST_PARAMS, params);
        changeRecords.put(KEY_REQUEST_PARAMS, true);
    }

    void setPreventRequest(boolean preventRequest) {
        properties.put(KEY_PREVENT_REQUEST, preventRequest);
        changeRecords.put(KEY_PREVENT_REQUEST, true);
    }

    void setXslData(XSLData xslData) {
        properties.put(KEY_XSL_DATA, xslData);
        changeRecords.put(KEY_XSL_DATA, true);
    }

    void setAreaPadding(JSONObject areaPadding) {
        properties.put(KEY_AREA_PADDING, areaPadding);
        changeRecords.put(KEY_AREA_PADDING, true);
    }

    void setStickyStart(String stickyStart) {
        properties.put(KEY_STICKY_START, stickyStart);
        changeRecords.put(KEY_STICKY_START, true);
    }

    void setAtmosphere(JSONObject atmosphere) {
        properties.put(KEY_ATMOSPHERE, atmosphere);
        changeRecords.put(KEY_ATMOSPHERE, true);
    }

    void setEventListeners(String listenerJSONStr) {
        String lastListenerJSONStr = (String) properties.get(KEY_EVENT_LISTENER);
        // Only a different string counts as a change, so repeating the same listener JSON leaves
        // no pending mark; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(lastListenerJSONStr, listenerJSONStr)) {
            properties.put(KEY_EVENT_LISTENER, listenerJSONStr);
            changeRecords.put(KEY_EVENT_LISTENER, true);
        }
    }

    void setRequestApi(JSONObject requestApi) {
        properties.put(KEY_REQUEST_API, requestApi);
        changeRecords.put(KEY_REQUEST_API, true);
    }

    void setExtraStatus(JSONObject extraStatus) {
        properties.put(KEY_EXTRA_STATUS, extraStatus);
        changeRecords.put(KEY_EXTRA_STATUS, true);
    }

    void setPreloadKey(String key) {
        properties.put(KEY_PRELOAD_KEY, key);
        changeRecords.put(KEY_PRELOAD_KEY, true);
    }

    void setDegradedConfig(JSONObject config) {
        properties.put(KEY_DEGRADED_CONFIG, config);
        changeRecords.put(KEY_DEGRADED_CONFIG, true);
    }

    public void setDisableDrag(boolean disableDrag) {
        properties.put(KEY_DISABLE_DRAG, disableDrag);
        changeRecords.put(KEY_DISABLE_DRAG, true);
    }

    boolean changed() {
        return !changeRecords.isEmpty();
    }

    boolean isChanged(String key) {
        return changeRecords.containsKey(key);
    }

    <T> T consume(String key, boolean withoutChanged) {
        // Returns null when the key has no pending change and withoutChanged is false. Example:
        // after setPreloadKey("a"), consume(KEY_PRELOAD_KEY, false) returns "a", a second such
        // call returns null, and consume(KEY_PRELOAD_KEY, true) still returns "a".
        if (isChanged(key) || withoutChanged) {
            changeRecords.remove(key);
            return (T) properties.get(key);
        }
        return null;
    }

}
