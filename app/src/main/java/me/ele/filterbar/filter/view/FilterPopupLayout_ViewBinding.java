/*
 * Binds the child views of a FilterPopupLayout from an inflated root and sends clicks on its clear
 * and confirm buttons to the layout's onClickClear and onClickConfirm. The constructor finds each
 * view by id, casts it to the field's type and keeps the two clickable views so that unbind can
 * detach their listeners later. unbind nulls every bound field, removes both listeners and clears
 * target, so it can succeed only once per binding. Both click handlers and unbind first check the
 * static $ipChange hook and hand the call to it when one is set.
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

/**
 * 筛选项 容器 视图 - 自动注入实现类
 */
public class FilterPopupLayout_ViewBinding<T extends FilterPopupLayout> implements Unbinder {
    /**
     * Static and shared by all instances: when it holds an IpChange, unbind and the click handlers
     * pass their call to its ipc$dispatch instead of running their own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Layout whose fields this binding fills; unbind sets it to null, and that null is how a
     * second unbind is detected.
     */
    public T target;
    /**
     * Kept only so unbind can remove the click listener that the constructor attached.
     */
    private View clearView;
    private View confirmView;

    static {
        // Runs once, when the class is first initialised.
        ReportUtil.addClassCallTime(-1104645200);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Every lookup fails with its quoted description if the id is missing from view or the view
     * has the wrong type, so the inflated layout must contain all ids used here.
     */
    @UiThread
    public FilterPopupLayout_ViewBinding(final T t, View view) {
        this.target = t;
        t.vContainer = (ViewGroup) Utils.findRequiredViewAsType(view, R.id.v_container, "field 'vContainer'", ViewGroup.class);
        t.vLoading = (ContentLoadingLayout) Utils.findRequiredViewAsType(view, R.id.v_loading, "field 'vLoading'", ContentLoadingLayout.class);
        t.vEmpty = Utils.findRequiredView(view, R.id.v_empty, "field 'vEmpty'");
        // The clear view is fetched as a plain View and then cast, so one reference serves the
        // vClear field, the click listener and clearView.
        View clear = Utils.findRequiredView(view, R.id.v_clear, "field 'vClear' and method 'onClickClear'");
        t.vClear = (TextView) Utils.castView(clear, R.id.v_clear, "field 'vClear'", TextView.class);
        clearView = clear;
        // t is final so the listener can call back into the layout passed to this constructor.
        clear.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                // With no hook set, the click goes to t.onClickClear; otherwise ipc$dispatch gets
                // the listener itself and the clicked view.
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onClickClear(view);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        // Same pattern as the clear button: one lookup feeds the vConfirm field, confirmView and
        // the confirm click listener.
        View confirm = Utils.findRequiredView(view, R.id.v_confirm, "field 'vConfirm' and method 'onClickConfirm'");
        t.vConfirm = (TextView) Utils.castView(confirm, R.id.v_confirm, "field 'vConfirm'", TextView.class);
        confirmView = confirm;
        confirm.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                // With no hook set, the click goes to t.onClickConfirm.
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onClickConfirm(view);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        t.vConfirmLayout = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.v_confirm_layout, "field 'vConfirmLayout'", FrameLayout.class);
        t.vPointLoading = (PointLoadingView) Utils.findRequiredViewAsType(view, R.id.pointLoading, "field 'vPointLoading'", PointLoadingView.class);
        t.selectRangeView = (SelectRangeViewContainer) Utils.findRequiredViewAsType(view, R.id.select_range_view, "field 'selectRangeView'", SelectRangeViewContainer.class);
        t.selectRangeViewContainer = Utils.findRequiredView(view, R.id.v_range_container, "field 'selectRangeViewContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // A null target means unbind has already run.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                t.vContainer = null;
                t.vLoading = null;
                t.vEmpty = null;
                t.vClear = null;
                t.vConfirm = null;
                t.vConfirmLayout = null;
                t.vPointLoading = null;
                t.selectRangeView = null;
                t.selectRangeViewContainer = null;
                // The listeners are removed before their views are dropped, so later clicks no
                // longer reach the layout.
                this.clearView.setOnClickListener(null);
                this.clearView = null;
                this.confirmView.setOnClickListener(null);
                this.confirmView = null;
                this.target = null;
            }
        } else {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
