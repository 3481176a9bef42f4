// Stand-in for the Alipay SDK's config holder (com.alipay.sdk.core.config): only the members that the program calls.
package com.alipay.sdk.core.config;

public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
