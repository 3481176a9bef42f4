// Stand-in for the Alipay cashier SDK's Tid (com.alipay.android.app.helper): the device's terminal id and its key.
package com.alipay.android.app.helper;

/** A terminal id that the server gave this device, with its key. */
public class Tid {
    private final String tid;
    private final String key;

    public Tid(String tid, String key) {
        this.tid = tid;
        this.key = key;
    }

    public String getTid() {
        return tid;
    }
}
