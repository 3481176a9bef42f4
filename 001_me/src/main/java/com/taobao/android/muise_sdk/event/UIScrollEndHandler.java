/*
 * Event handler that reports the end of scrolling for one UI node: the base class gets the event
 * name "scrollend", and notifyScrollEnd fires it with no payload.
 */
package com.taobao.android.muise_sdk.event;

import android.support.annotation.NonNull;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;

public class UIScrollEndHandler extends BaseEventHandler {

    public UIScrollEndHandler(@NonNull MUSDKInstance instance, @NonNull UINode uiNode) {
        super(instance, "scrollend", uiNode);
    }

    public void notifyScrollEnd() {
        fireEvent();
    }

}
