/*
 * Lets page script resume the reward countdown through "resumeRewardCountDown". The handler
 * reaches the CountDownController only through a weak reference, so it does not keep the
 * controller alive. The reply's "success" field tells the page whether resumeCountDown was
 * invoked.
 */
package com.lorradex.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.countdown.CountDownController;
import com.lorradex.rewarded.AdCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@VersionInfo(ids = {0, 1, 254, 1564})
public class ResumeRewardCountDownHandler extends JsApiHandler2<JSONObject, JSONObject> {

    public AdCallback adCallback;

    // Held weakly, so once the controller has been collected get() returns null and requests get
    // {"success":false}.
    public WeakReference<CountDownController> controllerRef;

    /**
     * 注册 resumeRewardCountDown Handler
     */
    public static void register(JsBridge2 bridge, AdCallback adCallback,
                         WeakReference<CountDownController> controllerRef) {

        bridge.registerHandler(
                "resumeRewardCountDown",
                new ResumeRewardCountDownHandler(adCallback,controllerRef)
        );
    }

    public ResumeRewardCountDownHandler(AdCallback adCallback,WeakReference<CountDownController> controllerRef) {
        this.adCallback = adCallback;
        this.controllerRef = controllerRef;
    }
    @Nullable
    @Override
    public JSONObject handle(@NonNull JSONObject data,  @NonNull BridgeContext ctx) throws Exception {
        JSONObject o = new JSONObject();

        // Both a null reference holder and a cleared referent lead to {"success":false}; the
        // request data is not read at all.
        if(null != controllerRef && null != controllerRef.get()){
            controllerRef.get().resumeCountDown();
            o.put("success",true);
        }else {
            o.put("success",false);
         }



        return o;
    }
}
