package com.alibaba.wireless.aliprivacy;

/** Told the status of a kind of data after the app asked for it. */
public interface AuthRequestListener {
    /** Already granted when asked. */
    int REQUEST_TYPE_GRANTED = 1;
    /** The system dialog was shown. */
    int REQUEST_TYPE_REQUESTED = 2;
    /** It could not be asked here (no activity to ask from): only the status is known. */
    int REQUEST_TYPE_QUERIED = 3;

    void onResult(int requestType, AuthType authType, AuthStatus authStatus);
}
