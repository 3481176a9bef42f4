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

    /** Whether the user holds a super VIP membership. */
    boolean isSuperVip();

    /** Whether the user holds a VIP membership. */
    boolean isVip();

    /** Whether the user holds a delivery privilege (a delivery card) that waives delivery fees. */
    boolean hasDeliveryPrivilege();

    /** A user who has not signed in. */
    default boolean isGuest() {
        return !isLoggedIn();
    }

    default String getNick() {
        return getUsername();
    }

    /** The id that tracking events carry: the user's id once signed in, else empty. */
    default String getTrackingUserId() {
        return isLoggedIn() ? getUserId() : "";
    }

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
