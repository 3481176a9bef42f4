/*
 * Binds four views from an inflated FoldPopupView layout onto its target's fields and clears them
 * again on unbind. The constructor looks up each child by resource id under the given root and
 * assigns it. unbind nulls those same fields and then the target reference, so the two must run in
 * that order and unbind can succeed only once.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class FoldPopupView_ViewBinding<T extends FoldPopupView> implements Unbinder {
    /**
     * When this static hook is set, unbind forwards the call to it instead of running its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(42623189);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public FoldPopupView_ViewBinding(T t, View view) {
        this.target = t;
        // hsLine is bound as a plain View with no type check, unlike the three typed lookups
        // below.
        t.hsLine = Utils.findRequiredView(view, 2131298235, "field 'hsLine'");

        t.hsFirst = Utils.findRequiredViewAsType(view, 2131298232, "field 'hsFirst'", ViewGroup.class);
        t.itemContainerSecond = Utils.findRequiredViewAsType(view, 2131298428, "field 'itemContainerSecond'", LinearLayout.class);
        t.itemContainerFirst = Utils.findRequiredViewAsType(view, 2131298427, "field 'itemContainerFirst'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A second unbind finds target already null and throws rather than silently succeeding.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.hsLine = null;
            t.hsFirst = null;
            t.itemContainerSecond = null;
            t.itemContainerFirst = null;
            this.target = null;
            return;
        }
    }
}
