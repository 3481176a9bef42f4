/*
 * Collects key/value pairs that popups write back into one shared map, and accepts them on two
 * paths: a local broadcast with action "EventCacheWriteback" whose "params" extra is a
 * TemplateObject, and an EventBus MistParams event with that same name. Both paths take the object
 * stored under "writeback" and merge its entries into the map, so a later value for a key replaces
 * an earlier one. The EventBus path works from construction on; the broadcast path works only
 * between register and unregister. Callers read a copy through getWritebackValues and empty the
 * map with clear.
 */
package me.ele.echeckout.ultronage.biz.ultronpopup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.action.model.MistParams;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.wm.utils.WmLogger;

public class WritebackCache {
    private static final String LOG_TAG = "PlaceOrderWritebackCache";
    private static final String EVENT_ACTION = "EventCacheWriteback";
    private static final String WRITEBACK_KEY = "writeback";
    /**
     * Both receive paths write here; entries never expire and go away only through clear.
     */
    private Map<String, Object> values = new HashMap<>();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WmLogger.log(LOG_TAG, "onReceive intent=" + intent);
            if (intent == null) {
                return;
            }
            // Drops any intent whose action is not EVENT_ACTION.
            if (StringUtils2.notEquals(WritebackCache.EVENT_ACTION, intent.getAction())) {
                return;
            }

            Serializable params = intent.getSerializableExtra("params");
            WmLogger.log(LOG_TAG, "onReceive params=" + params);
            // Only TemplateObject params are read; a missing extra or any other Serializable is
            // logged and then ignored.
            if (params instanceof TemplateObject) {
                Object writebackObj = ((TemplateObject) params).getValueAt(WRITEBACK_KEY);
                CheckoutLogger.info(LOG_TAG, "onReceive writebackObj=" + writebackObj);
                merge(writebackObj);
            }
        }
    };

    public WritebackCache() {
        // The bus delivers MistParams posts to onEvent from here on, whether or not register has
        // been called.
        EventBusWrapper.getDefault().register(this);
    }

    /**
     * A null context does nothing; the same receiver instance is used here and in unregister so
     * that the manager can match and remove it.
     */
    public void register(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EVENT_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public void unregister(Context context) {
        CheckoutLogger.info(LOG_TAG, "unregisterNotification context=" + context);
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void clear() {
        values.clear();
    }

    /**
     * EventBus subscriber method; it merges only events named EVENT_ACTION and ignores all others.
     */
    public void onEvent(MistParams event) {
        WmLogger.log(LOG_TAG, "onEvent PostMistEvent");
        if (event == null) {
            return;
        }

        if (StringUtils2.equalsIgnoreNull(EVENT_ACTION, event.getName())) {
            merge(event.getObject(WRITEBACK_KEY));
        }
    }

    // Copies every entry of the writeback object into the cache
    private void merge(Object data) {
        // A null writeback object leaves the cache as it is; keys that are absent from data keep
        // their old values, e.g. cache {a:1,b:2} merged with {b:3} becomes {a:1,b:3}.
        if (data != null) {
            for (Map.Entry<String, Object> entry : ((TemplateObject) data).entrySet()) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @NonNull
    public Map<String, Object> getWritebackValues() {
        // Returns a shallow copy, so callers can't add or remove cache entries, though they share
        // the value objects.
        return new HashMap<>(values);
    }
}
