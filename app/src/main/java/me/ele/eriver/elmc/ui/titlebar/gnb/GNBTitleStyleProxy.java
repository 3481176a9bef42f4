/*
 * Supplies the raw title bar height in pixels for a mini app. It picks one of two dimension
 * resources, depending on whether GNBProxy reports the app's start parameters as a GNB theme.
 */
package me.ele.eriver.elmc.ui.titlebar.gnb;

import android.content.Context;

import com.alibaba.lriver.ui.titlebar.gnb.GNBProxy;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.ITitleStyleProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class GNBTitleStyleProxy implements ITitleStyleProxy {
    private static transient IpChange $ipChange;

    @Override // com.alibaba.triver.kit.api.proxy.ITitleStyleProxy
    public int getTitleBarRawHeight(Context context, TinyApp tinyApp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57736")) {
            return ((Integer) change.ipc$dispatch("57736", new Object[]{this, context, tinyApp})).intValue();
        } else if (tinyApp == null || context == null || !GNBProxy.isGNBThemeApp(tinyApp.getStartParams())) {
            return context.getResources().getDimensionPixelSize(R.dimen.lriver_action_bar_height);
        } else {
            return context.getResources().getDimensionPixelSize(R.dimen.base_nav_default_toolbar_height);
        }
    }
}
