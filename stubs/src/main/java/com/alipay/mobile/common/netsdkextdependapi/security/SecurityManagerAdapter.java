// Stand-in for the network SDK's signing hook (com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerAdapter).
package com.alipay.mobile.common.netsdkextdependapi.security;

/** Signs gateway requests; without an app override nothing is signed. */
public class SecurityManagerAdapter {
    public SignResult signature(SignRequest request) {
        return SignResult.newEmptySignData();
    }

    /** Without an app override there is no crypto component, so nothing can be encrypted. */
    public byte[] encrypt(byte[] data) throws Exception {
        throw new UnsupportedOperationException("no security component");
    }

    public byte[] encrypt(byte[] data, String key) throws Exception {
        throw new UnsupportedOperationException("no security component");
    }

    public byte[] decrypt(byte[] data) throws Exception {
        throw new UnsupportedOperationException("no security component");
    }

    public byte[] decrypt(byte[] data, String key) throws Exception {
        throw new UnsupportedOperationException("no security component");
    }
}
