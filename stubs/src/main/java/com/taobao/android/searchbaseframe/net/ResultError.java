// Stand-in for the search frame's request error (com.taobao.android.searchbaseframe.net.ResultError), written from its callers.
package com.taobao.android.searchbaseframe.net;

/**
 * Why a search request failed: a code and, where known, a message.
 */
public class ResultError {
    private final int mErrorCode;
    private final String mErrorMsg;

    public ResultError(int errorCode) {
        this(errorCode, null);
    }

    public ResultError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    /** The error of the request that the result came from. */
    public ResultError(NetError netError) {
        this(netError.getErrorCode(), netError.toString());
    }

    /** Codes of requests that got no answer from the server. */
    public static final int ERROR_NETWORK = NetError.ERROR_NETWORK;

    /** The code of answers whose content could not be read. */
    public static final int ERROR_PARSE = -2;

    public boolean isNetError() {
        return mErrorCode == ERROR_NETWORK;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public String toString() {
        return "ResultError{code=" + mErrorCode + ", msg=" + mErrorMsg + '}';
    }
}
