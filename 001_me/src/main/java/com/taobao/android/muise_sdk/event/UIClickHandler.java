/*
 * Turns a view click into the node's "click" event. Registered as a View.OnClickListener, each
 * click fires the event through the base class with no payload.
 */
package com.taobao.android.muise_sdk.event;

import android.support.annotation.NonNull;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.ui.UINode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UIClickHandler extends BaseEventHandler implements View.OnClickListener {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1699506335);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public UIClickHandler(@NonNull MUSDKInstance instance,
                          @NonNull UINode node) {
        super(instance, MUSEvent.ON_CLICK, node);
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        // The clicked view is not used; the target node was fixed when this handler was built.
        fireEvent();
    }
}
