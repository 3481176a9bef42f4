/*
 * Creates one UppProtocol by class name in a lazy holder on the first fetch and returns it on
 * later calls.
 */
package com.taobao.android.upp;

import com.taobao.android.ObjectFetcher;

public class UppProtocolFetcher {
    public static UppProtocol fetch() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final UppProtocol INSTANCE = ObjectFetcher.getObjectFromClassName(UppProtocol.class, "com.taobao.android.upp.UppProtocolImpl");
    }
}
