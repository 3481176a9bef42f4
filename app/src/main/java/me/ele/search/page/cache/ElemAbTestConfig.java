/*
 * Holds the elemAbTest object taken from the first JSON passed to init, and notifies registered
 * listeners once, synchronously, when that happens. Later init calls are ignored even after clear,
 * so listeners added after init are never notified. clear drops the listeners and abTest but keeps
 * rawData and the initialized flag.
 */
package me.ele.search.page.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过elemAbTest的key读取的ab数据
 */

public class ElemAbTestConfig {
    public static final String ELEM_AB_TEST_KEY = "elemAbTest";

    private boolean initialized;

    private final List<ElemAbTestListener> listeners = new ArrayList<>();

    private JSONObject rawData;

    private JSONObject abTest;

    public void init(JSONObject jsonObject, Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.rawData = jsonObject;
        // When the key is missing, the null default leaves abTest null.
        this.abTest = JSONUtils.getJSONObject(jsonObject, ELEM_AB_TEST_KEY, null);
        notifyListeners();
    }

    public JSONObject getAbTest() {
        return abTest;
    }

    public JSONObject getRawData() {
        return rawData;
    }

    public void addListener(ElemAbTestListener listener) {
        if (listener == null) {
            return;
        }
        // A listener already present, judged by equals, is not added a second time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isEnabled(String key) {
        return JSONUtils.getBoolean(abTest, key, false);
    }

    public void clear() {
        listeners.clear();
        abTest = null;
    }

    private void notifyListeners() {
        for (ElemAbTestListener listener : listeners) {
            listener.onAbTestChanged(this);
        }
    }

    public interface ElemAbTestListener {
        void onAbTestChanged(@NonNull ElemAbTestConfig config);
    }
}
