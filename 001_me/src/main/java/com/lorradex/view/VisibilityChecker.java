/*
 * Answers visibility questions for a ShopHeaderListener by reading its views and floating layer.
 * isShown reports whether the floating layer is showing or the mask view is visible. isAnyVisible
 * reports whether any of the error, loading, tip or guide views is visible, and returns true at
 * once when the owner's ad data is excluded.
 */
package com.lorradex.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.util.AdExclusionUtils;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 205, 218})
public class VisibilityChecker {
    private static transient IpChange $ipChange;
    public ShopHeaderListener owner;

    public VisibilityChecker(ShopHeaderListener owner) {
        this.owner = owner;
    }

    public boolean isShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "217171")) {
            return (Boolean) ipChange.ipc$dispatch("217171", new Object[]{this});
        }
        boolean layerShowing = false;
        // A null floating layer counts as not showing; maskView has no null check, so it must be
        // set before this is called.
        if (this.owner.floatingLayer != null) {
            layerShowing = this.owner.floatingLayer.isShowing();
        }
        this.owner.maskView.getVisibility();
        // 0 is View.VISIBLE, so INVISIBLE and GONE both count as hidden.
        return layerShowing || this.owner.maskView.getVisibility() == 0;
    }

    public boolean isAnyVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "217168")) {
            return (Boolean) ipChange.ipc$dispatch("217168", new Object[]{this});
        }
        // An excluded ad counts as visible whatever state the views are in.
        if (AdExclusionUtils.isExcluded(this.owner.adData)) {
            return true;
        }
        // Each view is null-checked before its visibility is read, so an unset view counts as
        // hidden.
        return (this.owner.errorView != null && this.owner.errorView.getVisibility() == 0) || (this.owner.loadingView != null && this.owner.loadingView.getVisibility() == 0) || ((this.owner.tipView != null && this.owner.tipView.getVisibility() == 0) || (this.owner.guideView != null && this.owner.guideView.getVisibility() == 0));
    }
}
