/*
 * Trims an event body to a few base fields and records it as a counted event through APFAnswers,
 * using one lazily created shared instance; paramsToDB runs dealParams before tracking.
 */
package com.valravel.ebai.look.dbimp;

import android.text.TextUtils;

import com.valravel.ebai.look.common.EBLogConfig;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志存IDB
 */
public class AnswerDBImp implements IEBLookToDB {


    private static volatile AnswerDBImp instance;

    private AnswerDBImp() {
    }

    /**
     * The volatile field and the second null check inside the lock keep two threads from each
     * creating an instance.
     */
    public static AnswerDBImp getInstance() {
        if (instance == null) {
            synchronized (AnswerDBImp.class) {
                if (instance == null) {
                    instance = new AnswerDBImp();
                }
            }
        }

        return instance;
    }

    @Override
    public void paramsToDB(HashMap<String, Object> body) {
        try {
            APFAnswers.getInstance().trackEvent(EBLogConfig.EBLook_Count, dealParams(body));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces body's base in place with a copy holding only bids and device access and ip, plus
     * carrier unless access is WIFI; a missing key throws JSONException before body is changed, so
     * the original is returned.
     */
    private HashMap<String, Object> dealParams(HashMap<String, Object> body) {
        try {
            JSONObject baseObj = (JSONObject) body.get("base");
            JSONObject deviceObj = (JSONObject) baseObj.get("device");

            JSONObject newDeviceObj = new JSONObject();
            JSONObject newBaseObj = new JSONObject();
            if (!TextUtils.equals((String) deviceObj.get("access"), "WIFI")) {
                newDeviceObj.put("carrier", deviceObj.get("carrier"));
            }
            newDeviceObj.put("access", deviceObj.get("access"));
            newDeviceObj.put("ip", deviceObj.get("ip"));
            newBaseObj.put("device", newDeviceObj);
            newBaseObj.put("bids", baseObj.get("bids"));

            body.put("base", newBaseObj);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return body;
    }
}
