/*
 * Connects a CategoryLayout to its child views: the constructor looks up four required
 * CategoryItemView children under the given root and stores them in order in the target's
 * mItemViews array, and unbind drops that array and the target again, so the views can no longer
 * be reached through this binding.
 */
package me.ele.search.views.brand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CategoryLayout_ViewBinding<T extends CategoryLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-2018335471);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CategoryLayout_ViewBinding(T t, View view) {
        this.target = t;
        // Each lookup is required and typed, so a missing or wrongly typed child stops the binding
        // instead of leaving a gap; arrayFilteringNull then builds the array from the four
        // results.
        t.mItemViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(view, 2131297079, "field 'mItemViews'", CategoryItemView.class), Utils.findRequiredViewAsType(view, 2131297080, "field 'mItemViews'", CategoryItemView.class), Utils.findRequiredViewAsType(view, 2131297081, "field 'mItemViews'", CategoryItemView.class), Utils.findRequiredViewAsType(view, 2131297082, "field 'mItemViews'", CategoryItemView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When a handler is installed in $ipChange the call goes to it and the local clearing is
        // skipped; a null field fails instanceof, so normal unbinding runs.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A null target means unbind has already run, so a second call throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mItemViews = null;
        this.target = null;
    }
}
