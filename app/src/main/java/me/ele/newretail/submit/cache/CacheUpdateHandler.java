/*
 * Handles a "cacheUpdate" event by copying its non-reserved data entries into the shared cache map
 * from CacheManager. Without a cacheKey, entries go straight into that map. With one, they are
 * merged into a nested JSONObject stored under that key, which is written back to the component's
 * fields and, if requested, to the component. It then loads lifecycle keys from the same data and
 * may start an adjust or a dialog build, depending on requestType. Any exception is caught and
 * printed, so a failed update never leaves this method.
 */
package me.ele.newretail.submit.cache;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.newretail.common.log2.NrLog;

public class CacheUpdateHandler extends BaseUltronPresenter {

    private final static String KEY_BIZ_TYPE = "bizType";
    private final static String KEY_UI_HIDDEN = "magexPlaceholder";
    private final static String KEY_CACHE = "cacheKey";
    private final static String KEY_REQUEST_TYPE = "requestType";
    private final static String KEY_NEeD_UPDATE = "needUpdate";

    public CacheUpdateHandler(@NonNull PlaceOrderDelegate delegate) {
        super(delegate);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost sender, View v, String name, BaseModel2 baseModel, JSONObject data) {
        try {
            // Missing data, model or component ends handling before anything is logged or cached.
            if (data == null || baseModel == null || baseModel.idmComponent == null) {
                return;
            }
            String componentKey = baseModel.idmComponent.getKey();
            NrLog.remoteInfo("cache_update", "componentKey:%s,data:%s", componentKey, data);
            // With an empty component key, nothing is cached, no lifecycle keys are loaded and no
            // request is sent.
            if (StringUtils2.isNotEmpty(componentKey)) {
                Map cacheMap = CacheManager.getInstance().getCurrentCacheMap();
                // 填充缓存的数据
                String cacheKey = data.getString(KEY_CACHE);
                if (StringUtils2.isEmpty(cacheKey)) {
                    // Top-level merge: a key already in the map is overwritten by the new value.
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        String key = entry.getKey();
                        if (!isReservedKey(key)) {
                            cacheMap.put(entry.getKey(), entry.getValue());
                        }
                    }
                } else {
                    // This is false when the flag is absent, so by default only the fields are
                    // written back.
                    boolean needUpdate = data.getBooleanValue(KEY_NEeD_UPDATE);
                    Object obj = cacheMap.get(cacheKey);
                    // The nested object is created once, so later events with the same cacheKey
                    // merge into it.
                    if (obj == null) {
                        obj = new JSONObject();
                        cacheMap.put(cacheKey, obj);
                    }
                    // If the stored value is not a JSONObject, nothing is merged or written back;
                    // it is only logged.
                    if (obj instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) obj;
                        for (Map.Entry<String, Object> entry : data.entrySet()) {
                            String key = entry.getKey();
                            if (!isReservedKey(key)) {
                                jsonObject.put(entry.getKey(), entry.getValue());
                            }
                        }
                        getUltronPresenter().getWritebacker().updateFields(componentKey, jsonObject);
                        if (needUpdate) {
                            getUltronPresenter().getWritebacker().updateComponent(componentKey, jsonObject);
                        }
                    }
                    NrLog.remoteInfo("cache_update", "current componentCache:%s", obj);
                }
                // This runs for both branches and receives the full data, reserved keys included.
                CacheManager.getInstance().loadLifecycleKeys(data);
                // 如果包含request参数，做重新构建
                String requestType = data.getString(KEY_REQUEST_TYPE);
                // Any requestType other than "adjust" or "build", or none, triggers no rebuild.
                if ("adjust".equals(requestType)) {
                    getUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean aBoolean) {
                            NrLog.remoteInfo("cache_update", "adjust: %b", aBoolean);
                        }
                    });
                } else if ("build".equals(requestType)) {
                    getUltronPresenter().getBuilder().build(BuildScope.DIALOG, new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean aBoolean) {
                            NrLog.remoteInfo("cache_update", "build: %b", aBoolean);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Matching ignores case, so "CacheKey" or "NEEDUPDATE" are also kept out of the cache.
     */
    public boolean isReservedKey(String key) {
        return KEY_BIZ_TYPE.equalsIgnoreCase(key)
                || KEY_UI_HIDDEN.equalsIgnoreCase(key)
                || KEY_CACHE.equalsIgnoreCase(key)
                || KEY_REQUEST_TYPE.equalsIgnoreCase(key)
                || KEY_NEeD_UPDATE.equalsIgnoreCase(key);
    }

    @Override
    protected String getEventName() {
        return "cacheUpdate";
    }
}
