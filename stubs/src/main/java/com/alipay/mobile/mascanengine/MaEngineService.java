// Stand-in for Alipay's mPaaS scan SDK (mascanengine): only the members that the program calls.
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;

/**
 * Gives the class of the MA (bar and QR code) engine to register with the scan service.
 */
public class MaEngineService {

    public Class<? extends BQCScanEngine> getEngineClazz() {
        return MaScanEngine.class;
    }

    /** The MA engine; the stand-in reads no frames. */
    public static class MaScanEngine extends BQCScanEngine {
    }
}
