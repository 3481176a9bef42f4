/*
 * Holds the user-center name constant; the private constructor blocks instantiation.
 */
package me.ele.account;

public final class UserCenterConstants {

    private UserCenterConstants() {
    }

    public static final String userCenterName = "user_center";
}
