package com.alipay.mobile.columbus.common;

/**
 * An H5 event that the host passes as a behaviour event's extObject; it tells which tiny app the
 * event came from.
 */
public interface H5EventWrapper {

    /**
     * The tiny app's id, or null when the event came from no tiny app.
     */
    String getTinyAppId();
}
