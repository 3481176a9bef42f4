// Stand-in for the search frame's network error (com.taobao.android.searchbaseframe.net.NetError), written from its callers.
package com.taobao.android.searchbaseframe.net;

/**
 * Why a request failed, by code.
 */
public class NetError {
    /** The server could not be reached. */
    public static final int ERROR_NETWORK = 1;

    private final int mErrorCode;

    public NetError(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return "NetError{code=" + mErrorCode + '}';
    }
}
