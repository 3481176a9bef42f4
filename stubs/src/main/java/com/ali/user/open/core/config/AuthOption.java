/* Stand-in for the sign-in SDK: how third-party authorization is asked for, in the other app or only in a web page. */
package com.ali.user.open.core.config;

public enum AuthOption {
    NORMAL,
    H5ONLY
}
