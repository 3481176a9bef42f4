package me.ele.account.thirdparty;

import me.ele.BrandMemberInfo;

/**
 * Carries a BrandMemberInfo on success, whereas QqLoginCallback carries a ThirdPartyPlatform.
 */
public interface UserCallback {
    void onSuccess(BrandMemberInfo user);

    void onFailure();

    void onError(String error);

    void onFinish();

    void onStart();

    void onRetry();
}
