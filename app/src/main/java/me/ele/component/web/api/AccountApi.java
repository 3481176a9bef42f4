package me.ele.component.web.api;

import java.util.Map;

/**
 * The user account as the web page sees it.
 */
public interface AccountApi {

    void logout();

    Map<String, String> getElemeUserInfo();

    boolean isLoggedIn();

    boolean isHavanaLinked();

    String getUserId();

    String getUserAvatar();

    String getUserName();

    boolean isUserVerified();

    boolean hasAccountBinding();

    boolean isPrimaryAccount();

    boolean isGuest();

    String getSessionId();

    String getAccessToken();

    String getNickName();

    boolean isVerified();

    boolean isPhoneBound();

    boolean isNewUser();
}
