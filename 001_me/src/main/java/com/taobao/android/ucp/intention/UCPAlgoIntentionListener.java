/*
 * Receives a JSON object of named intentions and turns each entry into an intention event for the
 * decision engine. For each key, the event carries the new value and the value cached from the
 * previous call with that key. Only after dispatch does the new value replace the cached one, and
 * it is then pushed into the CEP feature store. The cache is static and shared by all calls.
 */
package com.taobao.android.ucp.intention;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.cep.CEPManager;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHRIntentionEvent;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class UCPAlgoIntentionListener {
    /**
     * Last accepted value per intention name, kept for the process lifetime and backed by a
     * ConcurrentHashMap so concurrent calls can read and write it.
     */
    private static final JSONObject cacheMap = new JSONObject(new ConcurrentHashMap<String, Object>());

    public static void acceptData(final String intentionString){

        if (TextUtils.isEmpty(intentionString)){
            return;
        }

        JSONObject intentions = JSON.parseObject(intentionString);

        if(intentions==null||intentions.isEmpty()){
            return;
        }

        Set<String> keySet = intentions.keySet();
        for (String key : keySet) {
            JSONObject intentionValue = intentions.getJSONObject(key);

            if(intentionValue==null||intentionValue.isEmpty()){
                return;
            }
            // The cache is read here before the put below, so the event gets the previous value:
            // null on the first call for a key.
            BHRIntentionEvent intentionEvent = BHRIntentionEvent.eventWithIntentionName(key,
                    intentionValue,
                    cacheMap.getJSONObject(key));
            BHRDecisionEngine.getInstance().dispatchInternalEvent(intentionEvent);

            // Stored only after dispatch, so the next call with this key sees this value as its
            // previous one.
            cacheMap.put(key,intentionValue);
            CEPManager.updateCEPFeatureWithString(key,intentionValue);
        }


    }
}
