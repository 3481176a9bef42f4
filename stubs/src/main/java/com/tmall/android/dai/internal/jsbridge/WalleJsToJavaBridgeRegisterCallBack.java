/* Stand-in for the on-device compute SDK's JS bridge: registers the app's JS-to-native handler when it is first needed. */
package com.tmall.android.dai.internal.jsbridge;

public interface WalleJsToJavaBridgeRegisterCallBack {
    void register();
}
