// Stand-in for the sign-in SDK's environments (com.taobao.login4android.constants.LoginEnvType).
package com.taobao.login4android.constants;

/** Which sign-in server environment the SDK talks to. */
public enum LoginEnvType {
    DEV,
    PRE,
    ONLINE
}
