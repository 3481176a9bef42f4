/*
 * Receives bindAccount results; the three login managers call only onBound and onBindError.
 */
package me.ele.account.thirdparty;

import me.ele.ThirdPartyPlatform;

public interface BindCallback {

    void onCancel();

    void onComplete();

    void onBound(ThirdPartyPlatform.PlatformType platformType);

    void onBindError(String error);
}
