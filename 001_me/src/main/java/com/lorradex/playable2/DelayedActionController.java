/*
 * Widget that keeps a caller-supplied Runnable and runs it when runAction is called, while keeping
 * a WebController bound to the same ad item as the widget. runAction does nothing until setAction
 * has stored a non-null Runnable. setMaterial passes each new item to the WebController after the
 * superclass takes it, and a render failure is passed to that controller.
 */
package com.lorradex.playable2;

import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdItem;
import com.lorradex.autotest.SpecialTypeChecker;
import com.lorradex.carousel.BaseCarouselView;
import com.lorradex.web.WebController;

@VersionInfo(version = {0, 1, 919, 57})
public class DelayedActionController extends WidgetView {
    private static transient IpChange $ipChange;
    public Runnable action;

    public DelayedActionController(AdInfo adInfo2, BaseCarouselView container) {
        super(adInfo2, container, SpecialTypeChecker.getAdItem(adInfo2));
        // The WebController gets the same AdItem as the superclass constructor, so both start from
        // the same material; the field is inherited.
        webController = new WebController(adInfo2, SpecialTypeChecker.getAdItem(adInfo2));
    }

    public void setAction(Runnable runnable) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts this method id, the arguments go to $ipChange
        // and the local body is skipped; each method below opens with the same check.
        if (AndroidInstantRuntime.support(ipChange, "218543")) {
            ipChange.ipc$dispatch("218543", new Object[]{this, runnable});
            return;
        }
        action = runnable;
    }

    @Override
    public void setMaterial(AdItem adItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218548")) {
            ipChange.ipc$dispatch("218548", new Object[]{this, adItem});
            return;
        }
        // The superclass stores the item first, then the WebController is rebound so both refer to
        // the same AdItem.
        super.setMaterial(adItem);
        if (webController != null) {
            webController.bindAdItem(adItem);
        }
    }

    @Override
    public void runAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218537")) {
            ipChange.ipc$dispatch("218537", new Object[]{this});
            return;
        } else if (action != null) {
            // Any Throwable, Errors included, is caught and dropped, so a failing action never
            // reaches the caller of runAction.
            try {
                action.run();
            } catch (Throwable e) {
                // no op
            }
        }
    }

    @Override
    public void onRenderFailed(ViewGroup group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218551")) {
            ipChange.ipc$dispatch("218551", new Object[]{this, group});
            return;
        }
        if (webController != null) {
            // The failure is passed on with a null argument; the given ViewGroup is not passed to
            // the controller.
            webController.notifyFailed(null);
        }
    }
}
