/*
 * Ad view that reports view type 8 and builds its JSON from the payload of the handler
 * AdDispatcher picks for this ad and its fetch config.
 */
package com.lorradex.ads3;

import android.content.Context;
import android.view.ViewGroup;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.exposure.AdViewBase;
import com.lorradex.exposure.FetchConfig;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1225, 23})
public class AdView extends AdViewBase {

    public AdView(Context context, AdInfo adInfo, FetchConfig fetchConfig, ViewGroup viewGroup) {
        super(context, adInfo, fetchConfig, viewGroup);
    }

    @Override
    public JSONObject getJson() {
        return parseJson();
    }

    private JSONObject parseJson() {
        // Any Throwable here makes getJson return null, such as a null handler for an ad that is
        // not type 5 or a payload that is not valid JSON.
        try {
            AdHandler adHandler = AdDispatcher.createHandler(adInfo, adConfig);
            String json = adHandler.getAdPayload(adInfo);
            return new JSONObject(json);
        } catch (Throwable ex) {
            return null;
        }
    }

    @Override
    public int getViewType() {
        return 8;
    }
}
