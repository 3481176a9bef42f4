/*
 * Tunes a PriTitleBar for tool pages: after the parent attaches a page, it sets the app name and
 * logo visibility and then calls showBackToHomepage. showBackToHomepage replaces the back action
 * with a ToolsBackToHomeAction when the page is neither the home page nor able to go back. Both
 * overridden methods first offer the call to $ipChange.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.widget.action.ToolsBackToHomeAction;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ToolTitleBar extends PriTitleBar {

    private static transient IpChange $ipChange;

    public ToolTitleBar(View contentView) {
        super(contentView);
    }

    public ToolTitleBar(Context context) {
        // Gives the parent an empty frame type string.
        super(context, "");
    }

    @Override // com.alibaba.triver.kit.widget.PriTitleBar, com.alibaba.triver.kit.api.widget.ITitleBar
    public void attachPage(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169575")) {
            ipChange.ipc$dispatch("169575", new Object[]{this, page});
            return;
        }
        // The parent runs first, before the steps below read mPage and look up actions.
        super.attachPage(page);
        IAppNameAction appNameAction = mTitleView.getAction(IAppNameAction.class);
        if (appNameAction != null) {
            appNameAction.setAppNameVisible(0);
        }
        IAppLogoAction logoAction = mTitleView.getAction(IAppLogoAction.class);
        if (logoAction != null) {
            // Passes 0 only when the window info has showNavigationBarLogo set to true. For
            // example, a missing window info or a null flag takes this branch and gives 8, and
            // Boolean.FALSE gives 8 from the next line.
            if (mPage.getWindowInfo() == null || mPage.getWindowInfo().showNavigationBarLogo == null) {
                logoAction.setAppLogoVisible(8);
            } else {
                logoAction.setAppLogoVisible((mPage.getWindowInfo() == null || !mPage.getWindowInfo().showNavigationBarLogo.booleanValue()) ? 8 : 0);
            }
        }
        showBackToHomepage();
    }

    @Override // com.alibaba.triver.kit.widget.PriTitleBar, com.alibaba.triver.kit.api.widget.ITitleBar
    public boolean showBackToHomepage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169583")) {
            return ((Boolean) ipChange.ipc$dispatch("169583", new Object[]{this})).booleanValue();
        }
        // Returns false with no change when there is no page, the page is the home page, or it can
        // go back.
        if (mPage == null || mPage.isHomePage() || mPage.canGoback()) {
            return false;
        }
        IBackableAction back = mTitleView.getAction(IBackableAction.class);
        if (back != null) {
            mTitleView.removeAction((Action) back);
        }
        ToolsBackToHomeAction backToHome = mTitleView.getAction(ToolsBackToHomeAction.class);
        // An existing back-to-home action is reused, so repeated calls do not add a second one;
        // only a new one is attached to mPage.
        if (backToHome == null) {
            backToHome = new ToolsBackToHomeAction();
            backToHome.attatchPage(mPage);
            mTitleView.addLeftAction(backToHome);
        }
        backToHome.show();
        return true;
    }
}
