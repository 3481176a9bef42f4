/*
 * Every user-scoped query and logout takes an EIMUserId, while login takes an EIMLoginOption, and
 * both report through EIMRequestCallback. Each listener kind has an add and a remove method.
 */
package me.ele.im.base.connect;

import me.ele.im.base.EIMAuthStatusListener;
import me.ele.im.base.EIMConnectStatusListener;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.user.EIMUserId;

/**
 * Login and connection of one IM user, as EIMState builds it (EIM2ConnectServiceImpl).
 */
public interface EIMConnectService {

    boolean isConnected(EIMUserId userId);

    boolean isLogin(EIMUserId userId);

    /**
     * On success the callback gets a String result.
     */
    void login(EIMLoginOption loginOption, EIMRequestCallback<String> callback);

    void logout(EIMUserId userId, EIMRequestCallback<Void> callback);

    /**
     * Same as the two-argument logout, plus the hasSync flag.
     */
    void logout(EIMUserId userId, EIMRequestCallback<Void> callback, boolean hasSync);

    void addConnectStatusListener(EIMConnectStatusListener listener);

    void removeConnectStatusListener(EIMConnectStatusListener listener);

    void addAuthStatusListener(EIMAuthStatusListener listener);

    void removeAuthStatusListener(EIMAuthStatusListener listener);
}
