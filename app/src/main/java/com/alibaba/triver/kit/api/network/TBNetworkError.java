/*
 * getErrorMsg returns null for any input, so callers must handle a null message.
 */
package com.alibaba.triver.kit.api.network;

public class TBNetworkError {

    public static String getErrorMsg(String p0) { return null; }
}
