/* Stand-in for the on-device compute SDK's WindVane channel: posts model events to the pages through the
 * web container's event center. */
package com.tmall.android.dai.internal.windvane;

import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import com.tmall.android.dai.internal.jsbridge.WalleJsEventHandle;

public class WVMessageChannel implements WalleJsEventHandle.JavaToJsHandle {
    private static final WVMessageChannel INSTANCE = new WVMessageChannel();

    public static WVMessageChannel getInstance() {
        return INSTANCE;
    }

    @Override
    public void sendToJs(String event, String data) {
        WVStandardEventCenter.postNotificationToJS(event, data == null ? "{}" : data);
    }
}
