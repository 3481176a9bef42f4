/*
 * Handles the openMedUrl event by opening the event's url with an ACTION_VIEW intent. The intent
 * is started from the Activity given to the constructor rather than through the app router, and
 * the host context is only checked for null. The event data and component key are logged both
 * locally and remotely. Nothing is opened when extra data is missing, has no url key or has an
 * empty url. Any failure while parsing or starting the intent is printed as a stack trace and goes
 * no further.
 */
package me.ele.newretail.submit.biz.medical;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.newretail.common.log2.NrLog;

public class OpenMedUrlEventHandler extends BaseUltronPresenter {
    private static final String OPEN_MED_URL = "openMedUrl";
    /**
     * This is the same tag string MedicalEventHandler uses, so log lines from both handlers appear
     * under one tag.
     */
    private static final String TAG = "RetailMedicalEventHandler";

    /**
     * This activity, and not the event host's context, is the one that starts the view intent.
     */
    private Activity activity;

    public OpenMedUrlEventHandler(@NonNull PlaceOrderDelegate placeOrderDelegate, Activity activity) {
        super(placeOrderDelegate);
        this.activity = activity;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String s, BaseModel2 model, JSONObject extraData) {

        if (host == null || host.getContext() == null) {
            NrLog.remoteError(TAG, "invoke error null pointer contextProvider=" + host);
            return;
        }

        String componentKey = "";
        if (model != null && model.idmComponent != null)
            componentKey = model.idmComponent.getKey();

        NrLog.info(TAG,"invoke data=" + JsonUtils2.toJsonString(extraData) + " componentKey=" + componentKey);
        NrLog.remoteInfo(TAG,"invoke data=" + JsonUtils2.toJsonString(extraData) + " componentKey=" + componentKey);

        if (extraData != null) {
            try {
                if (extraData.containsKey("url")) {
                    String transUrl = extraData.getString("url");
                    if (StringUtils2.isNotEmpty(transUrl)) {
                        // ACTION_VIEW lets the system pick an app that handles the URI's scheme.
                        // If no app can handle it, startActivity throws and the catch below
                        // handles it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(transUrl));
                        activity.startActivity(intent);
                    }
                }

            } catch (Exception e) {
                // The exception is only printed to standard error, and it is not reported through
                // NrLog.
                e.printStackTrace();
            }
        }

    }

    @Override
    protected String getEventName() {
        return OPEN_MED_URL;
    }
}
