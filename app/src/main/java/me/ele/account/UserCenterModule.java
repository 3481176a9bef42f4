/*
 * Holds the module name; the private constructor prevents instantiation.
 */
package me.ele.account;

public final class UserCenterModule {

    private UserCenterModule() {
    }

    public static final String MODULE_NAME = "user_center";
}
