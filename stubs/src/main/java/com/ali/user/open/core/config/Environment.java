/* Stand-in for the sign-in SDK: the server environment it talks to. */
package com.ali.user.open.core.config;

public enum Environment {
    ONLINE,
    PRE,
    TEST
}
