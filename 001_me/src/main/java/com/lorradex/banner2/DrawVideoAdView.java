/*
 * Holds a draw-style video ad. initExpressView creates a NativeExpressDrawVideoView tagged
 * "draw_ad" and binds it with the holder's ad data. setVisible passes visibility through as
 * whether video playback may be interrupted.
 */
package com.lorradex.banner2;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.request.AdRequest;

@VersionInfo(ids = {0, 1, 171, 752})
public class DrawVideoAdView extends ExpressVideoAdHolder {

    private static transient IpChange $ipChange;

    public DrawVideoAdView(final Context context, final AdInfo adItem, final AdRequest uiConfig, final int categoryType) {
        super(context, adItem, uiConfig, categoryType);
    }

    @Override
    public void initExpressView(Context context, AdInfo adModel, AdRequest uiConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222139")) {
            ipChange.ipc$dispatch("222139", new Object[]{this, context, adModel, uiConfig});
            return;
        }
        // adTag and the new view share the same "draw_ad" tag.
        this.adTag = "draw_ad";
        this.expressView = new NativeExpressDrawVideoView(context, adModel, uiConfig, "draw_ad");
        // Binding runs after expressView is assigned and uses the adData field, not the adModel
        // argument.
        bindView(this.expressView, this.adData);
    }

    @Override
    public void setVisible(boolean visible) {
        // The cast relies on expressView holding a NativeExpressVideoView, as initExpressView
        // sets; while expressView is null the call does nothing.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "222145")) {
            ipChange.ipc$dispatch("222145", new Object[]{this, visible});
        } else if (this.expressView != null) {
            ((NativeExpressVideoView) this.expressView).setCanInterruptVideoPlay(visible);
        }
    }
}
