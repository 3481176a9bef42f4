/*
 * Reports the result of bindAccount and names the linked platform on success.
 */
package me.ele.login.thirdparty;

import me.ele.ThirdPartyPlatform;

public interface BindResultCallback {
    void onStart();

    void onError(String error);

    void onSuccess(ThirdPartyPlatform.PlatformType type);

    void onFinish();
}
