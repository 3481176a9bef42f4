// Stand-in for the network SDK's signing hook (com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerAdapter).
package com.alipay.mobile.common.netsdkextdependapi.security;

/** Signs gateway requests; without an app override nothing is signed. */
public class SecurityManagerAdapter {
    public SignResult signature(SignRequest request) {
        return SignResult.newEmptySignData();
    }
}
