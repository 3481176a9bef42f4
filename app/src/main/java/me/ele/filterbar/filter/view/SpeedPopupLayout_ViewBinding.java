/*
 * Binds the views of a SpeedPopupLayout found under a source view into the layout's fields, and
 * wires the clear and confirm buttons to its click handlers. The constructor does all lookups and
 * listener setup at once. unbind undoes this and may run only once, because it nulls target and
 * then throws on any later call.
 */
package me.ele.filterbar.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.ContentLoadingLayout;
import me.ele.filterbar.R;

public class SpeedPopupLayout_ViewBinding<T extends SpeedPopupLayout> implements Unbinder {
    /**
     * When set to an IpChange, each guarded method hands its call to ipc$dispatch with a method
     * descriptor and its arguments, and skips its own body; instanceof is false while the field is
     * null.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(634579903);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    /**
     * Kept so unbind can detach the listener from the same view that was bound.
     */
    private View clearView;

    private View confirmView;

    @UiThread
    public SpeedPopupLayout_ViewBinding(final T target, View source) {
        this.target = target;

        target.vContainer = Utils.findRequiredViewAsType(source, R.id.flfb_filter_fod_filter_frame_layout, "field 'vContainer'", ViewGroup.class);
        target.vLoading = Utils.findRequiredViewAsType(source, R.id.flfb_filter_fod_filter_loading_layout, "field 'vLoading'", ContentLoadingLayout.class);
        View view;
        // findRequiredView throws if the id is absent under source, naming the field and method
        // from this string in its message.
        view = Utils.findRequiredView(source, R.id.flfb_filter_fod_filter_clear, "field 'vClear' and method 'onClickClear'");
        target.vClear = Utils.castView(view, R.id.flfb_filter_fod_filter_clear, "field 'vClear'", TextView.class);
        clearView = view;
        // The debouncing listener drops a click that comes just after another, so a quick double
        // tap calls onClickClear once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                target.onClickClear(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flfb_filter_fod_filter_confirm, "field 'vConfirm' and method 'onClickConfirm'");
        target.vConfirm = Utils.castView(view, R.id.flfb_filter_fod_filter_confirm, "field 'vConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                target.onClickConfirm(v);
            }
        });

        target.vConfirmLayout = Utils.findRequiredViewAsType(source, R.id.fl_confirm_layout, "field 'vConfirmLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind lands here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vContainer = null;
        target.vLoading = null;
        target.vClear = null;
        target.vConfirm = null;
        target.vConfirmLayout = null;

        // Removing the listeners matters because each anonymous listener captures target, which
        // would otherwise keep the layout reachable from these views.
        clearView.setOnClickListener(null);
        clearView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

        this.target = null;
    }
}
