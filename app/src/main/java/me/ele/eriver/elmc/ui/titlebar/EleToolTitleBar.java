/*
 * Title bar variant, built with an empty string argument, that shows or hides the app logo from
 * the page's window settings after a page is attached.
 */
package me.ele.eriver.elmc.ui.titlebar;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EleToolTitleBar extends ElePriTitleBar {
    private static transient IpChange $ipChange;

    public EleToolTitleBar(Context context) {
        super(context, "");
    }

    public EleToolTitleBar(View view) {
        super(view);
    }

    public void attachPage(Page page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57738")) {
            change.ipc$dispatch("57738", new Object[]{this, page});
            return;
        }
        // The logo is adjusted only after the base class attach has run, and nothing happens when
        // the title view has no logo action.
        super.attachPage(page);
        IAppLogoAction logoAction = (IAppLogoAction) mTitleView.getAction(IAppLogoAction.class);
        if (logoAction != null) {
            // Defaults to 8. Only a present window info whose showNavigationBarLogo is TRUE
            // switches it to 0, while null or false keep 8.
            int i = 8;
            if (!(mPage.getWindowInfo() == null || mPage.getWindowInfo().showNavigationBarLogo == null)) {
                if (mPage.getWindowInfo() == null || !mPage.getWindowInfo().showNavigationBarLogo.booleanValue()) {
                    i = 8;
                } else {
                    i = 0;
                }
            }
            logoAction.setAppLogoVisible(i);
        }
    }
}
