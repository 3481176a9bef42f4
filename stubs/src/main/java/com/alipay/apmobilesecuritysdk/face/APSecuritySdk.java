// Stand-in for the maker's device-security SDK (com.alipay.apmobilesecuritysdk.face.APSecuritySdk): only the types that the program names.
package com.alipay.apmobilesecuritysdk.face;

public class APSecuritySdk {

    public interface InitResultListener {
    }

    public static class TokenResult {
    }
}
