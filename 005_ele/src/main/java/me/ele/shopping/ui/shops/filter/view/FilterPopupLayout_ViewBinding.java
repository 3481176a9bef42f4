/*
 * Binds FilterPopupLayout's views in the Butter Knife way. The constructor looks up each annotated
 * view in the source, assigns it to the target's fields, and wires the Clear and Confirm click
 * handlers; unbind undoes all of it. Both clicks go through a debouncing listener and then report
 * to ClickTracker, with tracking errors caught and printed. A binding can be unbound once, and a
 * second unbind throws.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.shopping.R;
import me.ele.shopping.widget.PointLoadingView;

public class FilterPopupLayout_ViewBinding implements Unbinder {
    private FilterPopupLayout target;
    private View clearView;
    private View confirmView;

    @UiThread
    public FilterPopupLayout_ViewBinding(FilterPopupLayout target) {
        // The target itself is the view tree to search, since FilterPopupLayout inflates its own
        // layout into itself.
        this(target, target);
    }

    @UiThread
    public FilterPopupLayout_ViewBinding(final FilterPopupLayout target, View source) {
        this.target = target;

        // The required lookups fail when an id is missing, and the quoted text names the field and
        // method for that error.
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", ViewGroup.class);
        target.vLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'vLoading'", ContentLoadingLayout.class);
        target.vEmpty = Utils.findRequiredView(source, R.id.empty, "field 'vEmpty'");
        View view;
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'vClear' and method 'onClickClear'");
        target.vClear = Utils.castView(view, R.id.tv_clear, "field 'vClear'", TextView.class);
        // Kept so unbind can remove the click listener after the target's fields are nulled.
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler runs before tracking, so a tracking failure cannot skip it.
                target.onClickClear();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'vConfirm' and method 'onClickConfirm'");
        target.vConfirm = Utils.castView(view, R.id.tv_confirm, "field 'vConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConfirm();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.vConfirmLayout = Utils.findRequiredViewAsType(source, R.id.confirm_layout, "field 'vConfirmLayout'", FrameLayout.class);
        target.vPointLoading = Utils.findRequiredViewAsType(source, R.id.point_loading, "field 'vPointLoading'", PointLoadingView.class);
        target.selectRangeView = Utils.findRequiredViewAsType(source, R.id.select_range_view, "field 'selectRangeView'", SelectRangeViewContainer.class);
        target.selectRangeViewContainer = Utils.findRequiredView(source, R.id.range_view_container, "field 'selectRangeViewContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterPopupLayout target = this.target;
        // Reading and then nulling target first makes a second unbind hit the exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vContainer = null;
        target.vLoading = null;
        target.vEmpty = null;
        target.vClear = null;
        target.vConfirm = null;
        target.vConfirmLayout = null;
        target.vPointLoading = null;
        target.selectRangeView = null;
        target.selectRangeViewContainer = null;

        // Removing the listeners drops the views' references to the anonymous handlers, which
        // capture the target.
        clearView.setOnClickListener(null);
        clearView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
