/*
 * Turns each click on a view into a "click" event on its node, sent with no params through the
 * base handler.
 */
package com.taobao.android.weex_framework.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.MUSDKInstance;

public class UIClickHandler extends BaseEventHandler implements View.OnClickListener {

    public UIClickHandler(@NonNull MUSDKInstance instance, int nodeId) {
        super(instance, "click", nodeId);
    }

    @Override
    public void onClick(View view) {
        fireEvent();
    }
}
