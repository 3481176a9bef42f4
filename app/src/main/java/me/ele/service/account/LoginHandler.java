/*
 * Login lifecycle operations: reset, login with an SnsUser or by SNS type, logout and cancel.
 */
package me.ele.service.account;

import me.ele.service.account.model.SnsUser;

public interface LoginHandler {

    void reset();

    void login(SnsUser snsUser);

    void loginWithSns(SnsUser.SnsType type, int mode, String udid);

    void logout();

    void cancel();
}
