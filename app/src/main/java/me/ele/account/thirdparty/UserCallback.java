package me.ele.account.thirdparty;

import me.ele.service.account.model.User;

/**
 * Carries a User on success, whereas QqLoginCallback carries a ThirdPartyPlatform.
 */
public interface UserCallback {
    void onSuccess(User user);

    void onFailure();

    void onError(String error);

    void onFinish();

    void onStart();

    void onRetry();
}
