/*
 * Declares how page components and popups are refreshed, written back and queried by key. The
 * adjust overloads differ in whether they report through a Boolean ValueCallback or a
 * CheckoutCallback, take a RefreshMode, or target a popup. The update and writeback methods take a
 * key and a data map.
 */
package me.ele.echeckout.ultronage.base;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.Map;

public interface ComponentUpdater {

    //region 刷新
    void update();

    void adjust(String key, ValueCallback<Boolean> isSuccess);

    /**
     * Deprecated, and the only adjust overload that takes a RefreshMode.
     */
    @Deprecated
    void adjust(String key, RefreshMode refreshMode, ValueCallback<Boolean> isSuccess);

    void adjust(String key);

    void adjust(String key, CheckoutCallback callback);

    void adjust(boolean isPopup, String key, CheckoutCallback callback);

    void writebackComponent(String key, Map<String, Object> data);

    //region update component
    void updateComponent(String key, Map<String, Object> data);

    void updatePopup(String data);

    void updateFields(String key, Map<String, Object> data);

    void updateFieldsWriteback(String key, Map<String, Object> data);

    void updatePopupFields(String key, Map<String, Object> data);

    void updatePopupFieldsWriteback(String key, Map<String, Object> data);
    //endregion update component

    //endregion 刷新

    /**
     * 刷新某个组件或者弹层
     */
    void generalUpdate(String key, JSONObject content);

    /**
     * The query methods return the Ultron component, or its fields as JSON, for a key.
     */
    IDMComponent queryComponent(String key);

    JSONObject queryComponentFields(String key);

    JSONObject queryViewComponentFields(String key);


}
