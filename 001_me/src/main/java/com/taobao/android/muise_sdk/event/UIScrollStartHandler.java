/*
 * Event handler that reports the start of scrolling for one UI node under the event name
 * "scrollstart"; notifyScrollStart fires it without parameters.
 */
package com.taobao.android.muise_sdk.event;

import android.support.annotation.NonNull;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;

public class UIScrollStartHandler extends BaseEventHandler {

    public UIScrollStartHandler(@NonNull MUSDKInstance instance, @NonNull UINode uiNode) {
        super(instance, "scrollstart", uiNode);
    }

    public void notifyScrollStart() {
        fireEvent();
    }

}
