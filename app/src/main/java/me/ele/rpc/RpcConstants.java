/*
 * Constants for the RPC module: the default app key and id, used when manifest values are missing,
 * and the tag passed to all its TLog calls.
 */
package me.ele.rpc;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RpcConstants {
    public static final String DEFAULT_APP_KEY = "YOUR_APP_KEY";
    public static final String DEFAULT_APP_ID = "YOUR_APP_ID";
    public static final String MONITOR_MODULE = "ele_rpc";
    public static final String VERSION = "1.0";
    public static final String LOG_TAG = "RPC";
}
