// Stand-in for the sign-in SDK's environments (com.taobao.login4android.constants.LoginEnvType).
package com.taobao.login4android.constants;

/** Which sign-in server environment the SDK talks to. */
public enum LoginEnvType {
    DEV(1),
    PRE(2),
    ONLINE(3);

    private final int type;

    LoginEnvType(int type) {
        this.type = type;
    }

    /** The environment with this number (1 dev, 2 pre, 3 online), or null. */
    public static LoginEnvType getType(int type) {
        for (LoginEnvType env : values()) {
            if (env.type == type) {
                return env;
            }
        }
        return null;
    }
}
