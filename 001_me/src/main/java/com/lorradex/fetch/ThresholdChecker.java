/*
 * Decides whether an ad's show threshold applies and, if it does, asks the config registered under
 * "strategy" to evaluate the threshold rule. The slot's figures are passed as parameters and the
 * ad's strategy JSON as context. checkThreshold returns the shared empty result for null input, an
 * ad without the threshold, a missing config, a runtime failure or an invalid decision.
 */
package com.lorradex.fetch;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdChecker;
import com.lorradex.autotest.AdInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.proxy.StrategyConfig;
import com.lorradex.uri.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 989, 218})
public final class ThresholdChecker {
    public ThresholdChecker() {
    }

    public ThresholdResult checkThreshold(AdInfo ad, AdSlotInfo slotInfo) {
        if (ad == null || slotInfo == null) {
            return ThresholdResult.empty();
        }
        JSONObject context = ad.getStrategyJson();
        if (!hasThreshold(ad)) {
            return ThresholdResult.empty();
        }
        try {
            // A ClassCastException from this cast is a RuntimeException, so it also leads to the
            // empty result below.
            StrategyConfig strategyConfig = (StrategyConfig)
                    ConfigHub.get("strategy");
            if (strategyConfig == null) {
                return ThresholdResult.empty();
            }
            JSONObject decision = strategyConfig.evaluate(
                    "c_s_a_ad_show_threshold",
                    buildParams(slotInfo),
                    context
            );
            return parseResult(decision);
        } catch (RuntimeException e) {
            return ThresholdResult.empty();
        }
    }

    public static boolean hasThreshold(AdInfo ad) {
        // Type 7 ads accepted by AdChecker never use the show threshold.
        if (AdUtils.getAdType(ad) == 7
                && AdChecker.check(ad)) {
            return false;
        }
        JSONObject context = ad != null ? ad.getStrategyJson() : null;
        return (context != null && context.has("c_s_a_ad_show_threshold"));
    }

    private JSONObject buildParams(AdSlotInfo slotInfo) {
        JSONObject params = new JSONObject();
        // A JSONException stops filling at that key, and the evaluation still runs with whatever
        // was added before it.
        try {
            params.put("ad_slot_type", slotInfo.getSlotType());
            params.put("render_sequence", slotInfo.getRenderSequence());
            params.put("render_control", slotInfo.getRenderControl());
            params.put("is_cache", slotInfo.getCacheFlag());
            params.put("load_to_show_duration_ms", slotInfo.getLoadDurationMs());
        } catch (JSONException ignored) {
        }
        return params;
    }

    public ThresholdResult parseResult(JSONObject decision) {
        int pollTime = decision != null ? decision.optInt("poll_time", -1) : -1;
        int needDoubleCheck = decision != null
                ? decision.optInt("need_double_check", -1)
                : -1;
        // Both fields must be valid: poll_time must be positive and need_double_check exactly 0 or
        // 1. For example, poll_time 300 with need_double_check 1 passes, while poll_time 0 or
        // need_double_check 2 gives the empty result. A null decision yields -1 for both and
        // fails.
        if (pollTime <= 0 || (needDoubleCheck != 0 && needDoubleCheck != 1)) {
            return ThresholdResult.empty();
        }
        // s_ab_conf_info defaults to 0 when absent.
        return ThresholdResult.of(pollTime, needDoubleCheck, decision.optInt("s_ab_conf_info"));
    }
}
