/*
 * Binds no fields of UnOpenBottomView. It only attaches a debounced click listener to one view,
 * and that listener calls the target's open method with the clicked view. The view is kept in
 * openView so unbind can remove the listener. Unbind then drops both references, and calling it
 * twice throws.
 */
package me.ele.search.views.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UnOpenBottomView_ViewBinding<T extends UnOpenBottomView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Cleared in unbind. The listener this view carries captures the target, so detaching it is
     * what stops the view from holding the target.
     */
    private View openView;

    static {
        ReportUtil.addClassCallTime(1415489075);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public UnOpenBottomView_ViewBinding(final T target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, 2131299279, "method 'open'");
        this.openView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    // DebouncingOnClickListener drops clicks that arrive in quick succession, so
                    // rapid taps do not call open repeatedly.
                    target.open(v);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.openView.setOnClickListener(null);
            this.openView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
