/*
 * Receives PopLayer container broadcasts and acts only on those that belong to pops2 popups. The
 * "event" extra is parsed as JSON into an Event. Only when its originUri contains the pops2 marker
 * is its param parsed again into PopupData, and the intent action then decides the reaction. A
 * close action reports the popup's unique id to Pops2Manager, and a display action records a
 * monitor point and opens the popup through SchemeNavigator. Any exception in parsing or dispatch
 * is caught and logged at level 6, so a bad payload never leaves onReceive.
 */
package me.ele.marketing.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.poplayer.trigger.Event;
import com.google.gson.Gson;

import me.ele.base.GsonProvider;
import me.ele.log.EleLogger;
import me.ele.marketing.biz.api.model.PopupData;
import me.ele.pops2.Pops2Manager;
import me.ele.pops2.monitor.Pops2Monitor;

public class PopLayerReceiver extends BroadcastReceiver {

    public static final String TAG="PopLayerReceiver";

    //pops2 scheme标识
    public final static String POPS2_URI_MARKER = "_pops2_";

    public PopLayerReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents without extras are dropped entirely, because the payload lives in the "event"
        // extra.
        if (intent.getExtras() != null) {

            String action = intent.getAction();

            String event = intent.getStringExtra("event");

            EleLogger.log("Pops2", TAG, 4, String.format("PopLayerReceiver,action =%s,event=%s", action, event));

            try {

                Gson gson = GsonProvider.get();

                // Gson returns null for a null JSON string, and reading originUri then throws; the
                // catch block below turns that into a log entry.
                Event eventObj = gson.fromJson(event, Event.class);

                String originScheme = eventObj.originUri;
                String param = eventObj.param;

                EleLogger.log("Pops2", TAG, 4, "PopLayerReceiver,event.param=" + param);

                //只处理pops2 scheme的回调
                if (!TextUtils.isEmpty(originScheme) && originScheme.indexOf(POPS2_URI_MARKER) >= 0) {

                    PopupData data = gson.fromJson(param,PopupData.class);

                    if (data != null) {

                        String uniqueId = data.getPops2UniqueId();

                        EleLogger.log("Pops2", TAG, 4, String.format("PopLayerReceiver,pops2UniqueId=%s, data=%s", uniqueId, data != null ? data.toString() : "nil"));

                        //收到容器退出事件
                        if ("com.alibaba.poplayer.PopLayer.action.out.CLOSE".equals(action)) {
                            // Only the unique id is handed on for a close; the rest of the parsed
                            // data is not used in this branch.
                            Pops2Manager.getInstance().notifyClosed(uniqueId);
                        } else if ("com.alibaba.poplayer.PopLayer.action.out.DISPLAY".equals(action)) {
                            Pops2Monitor.record("showTBPopLayerReal");
                            SchemeNavigator.openPopup(data);
                        } else if ("com.alibaba.poplayer.PopLayer.action.out.VIEW_ADDED".equals(action)) {

                        } else if ("com.alibaba.poplayer.PopLayer.action.out.VIEW_REMOVED".equals(action)) {

                        }
                    }
                }

            } catch (Exception e) {
                EleLogger.log("Pops2", TAG, 6, "PopLayerReceiver,Exception=" + EleLogger.getStackTrace(e));
            }

        }
    }
}
