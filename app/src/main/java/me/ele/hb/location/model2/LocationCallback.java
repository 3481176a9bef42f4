/*
 * Receives either a located list of Wi-Fi access points or an error result.
 */
package me.ele.hb.location.model2;

import com.alibaba.ability.result.ErrorResult;

import java.util.List;

public interface LocationCallback {
    void onLocated(List<WifiAccessPoint> locResult);
    void onError(ErrorResult errorResult);
}
