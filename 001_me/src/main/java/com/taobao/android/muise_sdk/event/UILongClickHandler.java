/*
 * Turns a long press on a view into the node's "longtap" event, fired through the base class with
 * no payload.
 */
package com.taobao.android.muise_sdk.event;

import android.support.annotation.NonNull;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UILongClickHandler extends BaseEventHandler implements View.OnLongClickListener {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(542794427);
        ReportUtil.addClassCallTime(1426707756);
    }

    public UILongClickHandler(@NonNull MUSDKInstance instance,
                              @NonNull UINode node) {
        super(instance, MUSEvent.ON_LONG_CLICK_LOWER, node);
    }

    @Override
    public boolean onLongClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, view})).booleanValue();
        }
        fireEvent();
        // Returning true tells Android the long press was consumed by this listener, so the view
        // does not also report a click when the press ends.
        return true;
    }
}
