/*
 * Social login UI hooks: paired show and hide of loading, plus binding or unbinding an SnsType.
 */
package me.ele.service.account;

import me.ele.service.account.model.SnsUser;

public interface SnsLoginHandler {

    void showLoading2();

    void hideLoading2();

    void unbindSns(SnsUser.SnsType snsType);

    void bindSns(int flag, String params, SnsUser.SnsType type);
}
