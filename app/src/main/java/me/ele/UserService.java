package me.ele;

/**
 * The signed-in user's session. Implementations give the members without a body; the others are
 * the names callers also use for them.
 */
public interface UserService {

    String getUserId();

    boolean isLoggedIn();

    String getMobile();

    String getUsername();

    String getAvatar();

    double getBalance();

    int getPoint();

    boolean isBrandMember();

    void setUsername(String username);

    void updateMobile(String mobileNumber, boolean validation);

    default boolean isLogin() {
        return isLoggedIn();
    }

    default boolean isLoggedOut() {
        return !isLoggedIn();
    }

    default boolean isNotLogin() {
        return !isLoggedIn();
    }

    default boolean needsLogin() {
        return !isLoggedIn();
    }

    default boolean needLogin() {
        return !isLoggedIn();
    }

    default String getPhone() {
        return getMobile();
    }

    default String getUserName() {
        return getUsername();
    }

    default String getAvatarUrl() {
        return getAvatar();
    }

    default int getPoints() {
        return getPoint();
    }
}
