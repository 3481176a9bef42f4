/*
 * Title bar that decides for itself whether a translucent request is honoured, based on whether
 * the attached page is the home page and on the page's window settings.
 */
package me.ele.eriver.elmc.ui.titlebar;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.widget.PriTitleBar;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ElePriTitleBar extends PriTitleBar {
    private static transient IpChange $ipChange;

    public ElePriTitleBar(Context context, String str) {
        super(context, str);
    }

    public ElePriTitleBar(View view) {
        super(view);
    }

    /**
     * Home pages take the requested flag as is. Other pages become opaque only when window info
     * exists, navigationBarForceEnable is set and translucent is false; every other case is made
     * transparent and recorded as translucent. So a request for false on a page with no window
     * info still leaves it translucent. The method returns true in every case.
     */
    public boolean setTranslucent(boolean translucent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57739")) {
            return ((Boolean) change.ipc$dispatch("57739", new Object[]{this, Boolean.valueOf(translucent)})).booleanValue();
        }
        if (mPage.isHomePage()) {
            this.isTranslucent = translucent;
            if (translucent) {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(0);
            } else {
                mTitleView.setBackgroundResource(17170443);
                mTitleView.setTitleBarAlpha(255);
            }
        } else {
            if (mPage.getWindowInfo() != null && mPage.getWindowInfo().navigationBarForceEnable && !translucent) {
                mTitleView.setBackgroundResource(17170443);
                mTitleView.setTitleBarAlpha(255);
                this.isTranslucent = false;
            } else {
                mTitleView.setTitleBarAlpha(0);
                mTitleView.setBackgroundColor(0);
                this.isTranslucent = true;
            }
        }
        return true;
    }
}
