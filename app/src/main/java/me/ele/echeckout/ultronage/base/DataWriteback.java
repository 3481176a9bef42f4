/*
 * Contract for reading and changing page components addressed by a uniqueId string: lookups return
 * the component or its field JSON, while the update and writeback methods take maps of values.
 */
package me.ele.echeckout.ultronage.base;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.Map;

public interface DataWriteback {

    IDMComponent queryComponent(String uniqueId);

    JSONObject queryComponentFields(String uniqueId);

    JSONObject queryViewComponentFields(String uniqueId);

    void updateComponent(String uniqueId, Map<String, Object> data);

    void writebackComponent(String uniqueId, Map<String, Object> data);

    void generalUpdate(String uniqueId, JSONObject data);

    void adjust(String uniqueId);

    void adjust(String uniqueId, ValueCallback<Boolean> cb);

    /**
     * Among the adjust overloads, this one reports back through a CheckoutCallback instead of a
     * ValueCallback.
     */
    void adjust(String uniqueId, CheckoutCallback callback);

    void update();


    /**
     * Deprecated; it is the only adjust overload that takes a RefreshMode.
     */
    @Deprecated
    void adjust(String uniqueId, RefreshMode refreshMode, ValueCallback<Boolean> cb);

    void updateFieldsWriteback(String uniqueId, Map<String, Object> stringMap);

    void updateFields(String uniqueId, Map<String, Object> stringMap);

}
