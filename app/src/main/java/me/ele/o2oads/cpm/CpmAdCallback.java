/*
 * Receives the ad map after each update, or the failure code and message.
 */
package me.ele.o2oads.cpm;

import java.util.Map;

public interface CpmAdCallback {

    void onAdsUpdated(Map<String, CpmAdItem> ads, boolean isFromCache);

    void onAdsUpdateFailed(String code, String msg);
}
