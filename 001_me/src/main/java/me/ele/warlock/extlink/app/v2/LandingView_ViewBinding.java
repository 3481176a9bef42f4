/*
 * Binds the views of a LandingView layout to its fields and clears them again. The constructor
 * looks up eight views by id under the given source view and stores each one, cast to its expected
 * type, on the target. unbind nulls the same eight fields and drops the target. The constructor
 * must run before unbind, and unbind works only once: a second call finds target null and throws.
 */
package me.ele.warlock.extlink.app.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.extlink.widget.StatusBarView;

public class LandingView_ViewBinding<T extends LandingView> implements Unbinder {
    
    /**
     * When this field is set, unbind forwards its call here with its signature string and this,
     * and skips its own body; while it is null, the local logic runs.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(365405040);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public LandingView_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup requires the id to exist under source and the view to be of the given class,
        // and fails otherwise; the string names the field in that failure message.
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", FrameLayout.class);
        target.mStatusBar = Utils.findRequiredViewAsType(source, R.id.status_bar, "field 'mStatusBar'", StatusBarView.class);
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", FrameLayout.class);
        target.mTitleBarNormal = Utils.findRequiredViewAsType(source, R.id.titlebar_normal, "field 'mTitleBarNormal'", FrameLayout.class);
        target.mTitleBarSticky = Utils.findRequiredViewAsType(source, R.id.titlebar_sticky, "field 'mTitleBarSticky'", FrameLayout.class);
        target.mLayoutSlogan = Utils.findRequiredViewAsType(source, R.id.layout_slogan, "field 'mLayoutSlogan'", FrameLayout.class);
        target.mLayoutSkeleton = Utils.findRequiredViewAsType(source, R.id.layout_skeleton, "field 'mLayoutSkeleton'", FrameLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if ((ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLayoutRoot = null;
        target.mStatusBar = null;
        target.mHeader = null;
        target.mTitleBarNormal = null;
        target.mTitleBarSticky = null;
        target.mLayoutSlogan = null;
        target.mLayoutSkeleton = null;
        target.mRecyclerView = null;

        this.target = null;
    }
}
