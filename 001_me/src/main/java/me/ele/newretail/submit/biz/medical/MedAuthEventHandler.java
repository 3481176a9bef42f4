/*
 * Starts an OAuth flow for medical checkout and broadcasts its outcome within the app. On the
 * getMedAuth event it reads info and from out of the event data and calls the SnsLauncher service
 * with the stored activity. When the auth result arrives it sends a local broadcast with action
 * MIST_RECIVE_AUTH_RES, whose params extra holds the code and error. After the launch attempt it
 * reports a remote log and a count event, with count 1 on success and 0 when launching threw.
 */
package me.ele.newretail.submit.biz.medical;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.service.account.AuthListener;
import me.ele.service.account.SnsLauncher;

public class MedAuthEventHandler extends BaseUltronPresenter {
    /**
     * Looked up once from the application in the constructor.
     */
    protected SnsLauncher accountService;
    /**
     * Activity used to launch the auth. Its application context is used for the broadcast.
     */
    private final Activity activity;

    public MedAuthEventHandler(@NonNull PlaceOrderDelegate placeOrderDelegate, Activity activity) {
        super(placeOrderDelegate);
        this.activity = activity;
        accountService = BaseApplication.getInstance(SnsLauncher.class);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject) {

        // Holds a launch failure for the report below. It stays null when jsonObject is null, and
        // that case is also reported as success.
        Exception error = null;
        try {
            if (jsonObject != null) {
                String info = jsonObject.getString("info");
                String from = jsonObject.getString("from");
                accountService.launchOAuth(info, from, activity, new AuthListener() {
                    @Override
                    public void onAuthResult(String code, String error) {
                        Intent intent = new Intent();
                        JSONObject params = new JSONObject();
                        params.put("auth_code", code);
                        params.put("error", error);

                        intent.setAction("MIST_RECIVE_AUTH_RES");
                        intent.putExtra("params", params);
                        // Local broadcasts reach only receivers in this app that are registered
                        // for the same action string.
                        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
                    }
                });
            }
        } catch (Exception e) {
            error = e;
            e.printStackTrace();
        }

        NrLog.remoteError("nr_checkout_medical_auth", "data: %s, error: %s", jsonObject, error == null ? "success" : error.getMessage());

        // The count is 1 when launching did not throw and 0 otherwise. It does not reflect the
        // later auth result.
        Tracking.newCountEvent("nr_checkout_medical_auth", error == null ? 1L : 0L).
                addParam("errMsg", error != null ? error.getMessage() : "success")
                .commit();
    }

    @Override
    protected String getEventName() {
        return "getMedAuth";
    }
}
