/*
 * Forwards messages from web content to native listeners as a local broadcast named
 * "generalMistNotification". A single lazily created instance registers itself on the app event
 * bus in init. Each TextTriple it receives is repackaged with the component key last recorded by
 * OpenUrlEventHandler. That key belongs to whichever component most recently dispatched an openUrl
 * event, or is null if none has.
 */
package me.ele.echeckout.ultronage.biz.g;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.echeckout.ultronage.base.Logger2;
import me.ele.echeckout.ultronage.biz.h.OpenUrlEventHandler;
import me.ele.echeckout.ultronage.biz.logging.TradeLogger;
import me.ele.echeckout.util.AppEventBusUtil;
import me.ele.service.text.TextTriple;

public class MistNotificationManager {
    private static final String TAG = "GeneralMistNotificationManager";

    @NonNull
    private Logger2 logger = new TradeLogger(null);

    public static MistNotificationManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MistNotificationManager() {
    }

    public void init() {
        logger.d(TAG, "init");

        // Until init runs, the event bus holds no reference to this instance to deliver events to.
        AppEventBusUtil.register(this);
    }

    /**
     * 接受web的mist native通信消息
     *
     * @param triple
     */
    public void onEvent(TextTriple triple) {
        String key = OpenUrlEventHandler.getComponentKey();
        logger.d(TAG, "onEvent OnWebNotification"
                + " eventName=" + triple.getSecond()
                + " data=" + triple.getThird()
                + " componentKey=" + key
        );
        // The triple's second and third elements become "eventName" and "data"; receivers read all
        // three values from the "params" extra.
        JSONObject params = new JSONObject();
        params.put("eventName", triple.getSecond());
        params.put("data", triple.getThird());
        params.put("componentKey", key);

        Intent intent = new Intent("generalMistNotification");
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
    }


    /**
     * Holder-class idiom: INSTANCE is created when getInstance first touches this class, and then
     * reused.
     */
    private static class SingletonHolder {
        private static final MistNotificationManager INSTANCE = new MistNotificationManager();
    }
}
