/*
 * Binds five required views from a root view into fields of the target activity when the binding
 * is built, and clears them on unbind, in the same shape as the other activity bindings in this
 * package. Unlike SearchActivity's binding, the background bar is looked up as WidthBoundedView,
 * so the layout must provide that type under search_fake_background_bar. After unbind the target
 * is null and a second unbind throws; a set $ipChange hands unbind to ipc$dispatch.
 */
package me.ele.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.search.xsearch.mbox.WidthBoundedView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class XSearchActivity_ViewBinding<T extends XSearchActivity> implements Unbinder {

    // When set by the hotfix runtime, calls are dispatched to the patched implementation.
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1679454575);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public XSearchActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.search_parent_layout, "field 'parentLayout'", ViewGroup.class);
        target.fakeToolBar = Utils.findRequiredViewAsType(source, R.id.search_fake_tool_bar, "field 'fakeToolBar'", FrameLayout.class);
        // Any view under this id that is not a WidthBoundedView makes construction throw.
        target.fakeBackgroundBar = Utils.findRequiredViewAsType(source, R.id.search_fake_background_bar, "field 'fakeBackgroundBar'", WidthBoundedView.class);
        target.fakeStatusView = Utils.findRequiredView(source, R.id.view_fake_status_bar, "field 'fakeStatusView'");
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'contentLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            if (target != null) {
                target.parentLayout = null;
                target.fakeToolBar = null;
                target.fakeBackgroundBar = null;
                target.fakeStatusView = null;
                target.contentLayout = null;
                // Clearing target last is what sends a repeated unbind to the
                // IllegalStateException below.
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
