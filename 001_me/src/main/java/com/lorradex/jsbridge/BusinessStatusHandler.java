/*
 * Relays a page's "businessStatusNotify" message to an AdCallback as a (status, value) pair.
 * Status 0 sends (0,0). Status 1 can send (1,1) for completed and (1,2) for finished, each at most
 * once per handler instance. Status 2 forwards callUpStatus as the value. Every call replies with
 * an empty JSON object.
 */
package com.lorradex.jsbridge;

import androidx.annotation.Nullable;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.rewarded.AdCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@VersionInfo(ids = {0, 1, 254, 72})
public class BusinessStatusHandler extends JsApiHandler2<JSONObject, JSONObject> {

    // Set from false to true by the first completed report and never reset, so later completed=1
    // messages to this instance are dropped; compareAndSet lets only one concurrent caller win.
    public AtomicBoolean  completedReported = new AtomicBoolean(false);
    public AtomicBoolean  finishedReported = new AtomicBoolean(false);
    public AdCallback listener;

    public BusinessStatusHandler( AdCallback listener) {
            this.listener = listener;
    }
    public static void register(
            JsBridge2 bridge, AdCallback listener
    ) {
        bridge.registerHandler(
                "businessStatusNotify",
                new BusinessStatusHandler(listener)
        );
    }

    @Nullable
    @Override
    public JSONObject handle(
            JSONObject data,
            BridgeContext ctx
    ) throws Exception {

        JSONObject o = new JSONObject();

        if(data==null) return o;

        if(listener==null) return o;

        // A missing or non-numeric status defaults to 0 and so yields onBusinessStatus(0,0);
        // values other than 0, 1 or 2 produce no callback.
        int status = data.optInt("status",0);

        if(status==0){
            listener.onBusinessStatus(0,0);
        }else if(status == 1){
            int completed = data.optInt("completed",0);

            int finished = data.optInt("finished",0);

            // completed 与 finished 各只上报一次
            if(completed==1&&completedReported.compareAndSet(false,true)){
                listener.onBusinessStatus(1,1);
            }
            if(finished==1&&finishedReported.compareAndSet(false,true)){
               listener.onBusinessStatus(1,2);
            }
        }else if(status==2){
            // A missing callUpStatus gives stage 0, so the callback receives (2,0).
            int stage = data.optInt("callUpStatus",0);
            listener.onBusinessStatus(2,stage);
        }

        return o;
    }
}
