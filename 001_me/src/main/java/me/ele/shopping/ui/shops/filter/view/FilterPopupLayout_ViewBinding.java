/*
 * Binds FilterPopupLayout's views by id and routes taps on the clear and confirm views to
 * onClickClear and onClickConfirm. The listeners are ButterKnife DebouncingOnClickListener
 * instances, which ignore taps that repeat in quick succession. The two clickable views are also
 * kept here so that unbind can detach their listeners after nulling every bound field on the
 * target.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.widget.ContentLoadingLayout;
import me.ele.shopping.widget.PointLoadingView;

public class FilterPopupLayout_ViewBinding implements Unbinder {

    private FilterPopupLayout target;
    private View clearView;
    private View confirmView;

    public FilterPopupLayout_ViewBinding(FilterPopupLayout target) {
        // The layout is its own view root, so it serves as both the target and the source.
        this(target, target);
    }

    public FilterPopupLayout_ViewBinding(final FilterPopupLayout target, View source) {
        this.target = target;
        target.vContainer = Utils.findRequiredViewAsType(source, 2131821152, "field 'vContainer'", ViewGroup.class);
        target.vLoading = Utils.findRequiredViewAsType(source, 2131821112, "field 'vLoading'", ContentLoadingLayout.class);
        target.vEmpty = Utils.findRequiredView(source, 2131821307, "field 'vEmpty'");
        // The view is found once as a plain View, cast for the field, and also stored in clearView
        // so that unbind can remove its listener.
        View view = Utils.findRequiredView(source, 2131822504, "field 'vClear' and method 'onClickClear'");
        target.vClear = Utils.castView(view, 2131822504, "field 'vClear'", TextView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View paramAnonymousView) {
                target.onClickClear(paramAnonymousView);
            }
        });
        // The same pattern applies to confirm, reusing the local variable for the second view.
        view = Utils.findRequiredView(source, 2131822506, "field 'vConfirm' and method 'onClickConfirm'");
        target.vConfirm = Utils.castView(view, 2131822506, "field 'vConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View paramAnonymousView) {
                target.onClickConfirm(paramAnonymousView);
            }
        });
        target.vConfirmLayout = Utils.findRequiredViewAsType(source, 2131822505, "field 'vConfirmLayout'", FrameLayout.class);
        target.vPointLoading = Utils.findRequiredViewAsType(source, 2131822507, "field 'vPointLoading'", PointLoadingView.class);
        target.selectRangeView = Utils.findRequiredViewAsType(source, 2131822503, "field 'selectRangeView'", SelectRangeViewContainer.class);
        target.selectRangeViewContainer = Utils.findRequiredView(source, 2131822502, "field 'selectRangeViewContainer'");
    }

    /**
     * Throws on a second call because the first call nulls target. Both listeners are removed
     * before the stored views are dropped, so the views no longer call into the target.
     */
    public void unbind() {
        FilterPopupLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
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
            clearView.setOnClickListener(null);
            clearView = null;
            confirmView.setOnClickListener(null);
            confirmView = null;
        }
    }
}
