// Stand-in for the search frame's answer error (com.taobao.android.searchbaseframe.net.ResultException), written from its callers.
package com.taobao.android.searchbaseframe.net;

/**
 * An answer whose content could not be used.
 */
public class ResultException extends Exception {
    public ResultException(String message) {
        super(message);
    }
}
