/*
 * Turns each long press on a view into a "longtap" event on its node, with no params.
 */
package com.taobao.android.weex_framework.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.MUSDKInstance;

public class UILongClickHandler extends BaseEventHandler implements View.OnLongClickListener {

    public UILongClickHandler(@NonNull MUSDKInstance instance, int nodeId) {
        super(instance, "longtap", nodeId);
    }

    @Override
    public boolean onLongClick(View view) {
        fireEvent();
        // Reports the long press as consumed, so the view does not also fire a click.
        return true;
    }
}
