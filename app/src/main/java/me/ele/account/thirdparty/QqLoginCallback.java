/*
 * Receives login outcomes from all three login managers, not only the QQ one.
 */
package me.ele.account.thirdparty;

import me.ele.ThirdPartyPlatform;

public interface QqLoginCallback {
    void onSuccess(ThirdPartyPlatform platform);

    void onFailure();

    void onError(String error);

    void onFinish();

}
