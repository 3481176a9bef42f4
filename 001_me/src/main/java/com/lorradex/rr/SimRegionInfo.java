/*
 * Writes the SIM card's country ISO code into a JSON object under the key "sim_region". It reaches
 * the telephony service through the Context supplied at construction.
 */
package com.lorradex.rr;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lorradex.zs.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 1269, 367})
public class SimRegionInfo extends BaseInfoCollector {

    public final Context context;

    public SimRegionInfo(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    public boolean putSimRegion(JSONObject data) throws JSONException {
        // The value is taken directly from TelephonyManager.getSimCountryIso, and the method
        // returns true after the put whatever that value is.
        JsonUtil.put(data, "sim_region", ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimCountryIso());
        return true;
    }
}
