/*
 * Copies three views of a LifeCircleTabFragment's layout into its statusBarView, mTabContainer and
 * mViewPager fields, then clears them on unbind. The constructor runs on the UI thread once the
 * layout exists. unbind may run once, since a second call finds target null and throws.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.ui.StatusBarView;

public class LifeCircleTabFragment_ViewBinding<T extends LifeCircleTabFragment> implements Unbinder {
    /**
     * When set, unbind hands its call to this object's ipc$dispatch with its signature and skips
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(327159414);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public LifeCircleTabFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException naming the quoted field if the id is missing or
        // the view has another type.
        target.statusBarView = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'statusBarView'", StatusBarView.class);
        target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'mTabContainer'", RelativeLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the fields lets go of the views, and clearing target last makes any later
            // unbind throw.
            this.target.statusBarView = null;
            this.target.mTabContainer = null;
            this.target.mViewPager = null;
            this.target = null;
        }
    }
}
