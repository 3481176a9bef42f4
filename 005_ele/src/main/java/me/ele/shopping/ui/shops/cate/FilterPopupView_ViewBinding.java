/*
 * Binds the views of a FilterPopupView layout to the view's fields and wires its clear and confirm
 * buttons, following ButterKnife's Unbinder pattern. The constructor looks up each required view
 * by id in the source hierarchy and assigns it to the target's field. It also installs debounced
 * click listeners that call the target's handler and then report the click to ClickTracker. The
 * four grid ids are looked up twice, once for the single grid fields and once for the vGrids
 * array, so both refer to the same views. unbind may run once; it nulls every bound field and
 * detaches both listeners.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.shopping.R;
import me.ele.shopping.widget.GridLineView;
import me.ele.shopping.widget.PointLoadingView;

public class FilterPopupView_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared, which unbind checks.
     */
    private FilterPopupView target;

    /**
     * Kept apart from target.vClear so unbind can still remove the click listener after the
     * target's fields have been nulled.
     */
    private View viewClear;

    private View viewConfirm;

    @UiThread
    public FilterPopupView_ViewBinding(FilterPopupView target) {
        // Uses the target itself as the root to search, which suits a target view that has
        // inflated its own layout.
        this(target, target);
    }

    @UiThread
    public FilterPopupView_ViewBinding(final FilterPopupView target, View source) {
        this.target = target;

        // Scratch reference reused for the two views that need both a field and a click listener.
        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted string names the field in that error.
        target.vDeliveryAndVipGroup = Utils.findRequiredViewAsType(source, R.id.group_delivery, "field 'vDeliveryAndVipGroup'", ViewGroup.class);
        target.vPromotionGroup = Utils.findRequiredViewAsType(source, R.id.group_promotion, "field 'vPromotionGroup'", ViewGroup.class);
        target.vAvgpriceGroup = Utils.findRequiredViewAsType(source, R.id.group_avgprice, "field 'vAvgpriceGroup'", ViewGroup.class);
        target.vAttributeGroup = Utils.findRequiredViewAsType(source, R.id.group_attribute, "field 'vAttributeGroup'", ViewGroup.class);
        target.vDeliveryAndVipGrid = Utils.findRequiredViewAsType(source, R.id.grid_delivery, "field 'vDeliveryAndVipGrid'", GridLayout.class);
        target.vPromotionGrid = Utils.findRequiredViewAsType(source, R.id.grid_promotion, "field 'vPromotionGrid'", GridLayout.class);
        target.vAvgpriceGrid = Utils.findRequiredViewAsType(source, R.id.grid_avgprice, "field 'vAvgpriceGrid'", GridLayout.class);
        target.vAttributeGrid = Utils.findRequiredViewAsType(source, R.id.grid_attribute, "field 'vAttributeGrid'", GridLayout.class);
        target.vWhiteSpace = Utils.findRequiredView(source, R.id.white_space, "field 'vWhiteSpace'");
        target.vLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'vLoading'", ContentLoadingLayout.class);
        target.vAttribute = Utils.findRequiredViewAsType(source, R.id.tv_attribute, "field 'vAttribute'", TextView.class);
        target.vEmpty = Utils.findRequiredView(source, R.id.empty, "field 'vEmpty'");
        // Fetched as a plain View first so the same reference can take the listener; castView then
        // checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'vClear' and method 'onClickClear'");
        target.vClear = Utils.castView(view, R.id.tv_clear, "field 'vClear'", TextView.class);
        viewClear = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap calls
        // onClickClear once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The handler runs before tracking, and any tracking exception is caught and
                // printed so it cannot escape from the click.
                target.onClickClear();
                try {
                    ClickTracker.track(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'vConfirm' and method 'onClickConfirm'");
        target.vConfirm = Utils.castView(view, R.id.tv_confirm, "field 'vConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickConfirm();
                try {
                    ClickTracker.track(clickedView, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.vPointLoading = Utils.findRequiredViewAsType(source, R.id.point_loading, "field 'vPointLoading'", PointLoadingView.class);
        target.vConfirmLayout = Utils.findRequiredViewAsType(source, R.id.confirm_layout, "field 'vConfirmLayout'", FrameLayout.class);
        // The same four grid ids bound above are looked up again, so vGrids holds those views in
        // the order delivery, promotion, avgprice, attribute.
        target.vGrids = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.grid_delivery, "field 'vGrids'", GridLayout.class),
            Utils.findRequiredViewAsType(source, R.id.grid_promotion, "field 'vGrids'", GridLayout.class),
            Utils.findRequiredViewAsType(source, R.id.grid_avgprice, "field 'vGrids'", GridLayout.class),
            Utils.findRequiredViewAsType(source, R.id.grid_attribute, "field 'vGrids'", GridLayout.class));
        // Built in the same order as vGrids, so index i here matches grid i there.
        target.vGridLines = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.line_delivery, "field 'vGridLines'", GridLineView.class),
            Utils.findRequiredViewAsType(source, R.id.line_promotion, "field 'vGridLines'", GridLineView.class),
            Utils.findRequiredViewAsType(source, R.id.line_avgprice, "field 'vGridLines'", GridLineView.class),
            Utils.findRequiredViewAsType(source, R.id.line_attribute, "field 'vGridLines'", GridLineView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before clearing, so a second unbind throws instead of passing
        // silently.
        FilterPopupView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vDeliveryAndVipGroup = null;
        target.vPromotionGroup = null;
        target.vAvgpriceGroup = null;
        target.vAttributeGroup = null;
        target.vDeliveryAndVipGrid = null;
        target.vPromotionGrid = null;
        target.vAvgpriceGrid = null;
        target.vAttributeGrid = null;
        target.vWhiteSpace = null;
        target.vLoading = null;
        target.vAttribute = null;
        target.vEmpty = null;
        target.vClear = null;
        target.vConfirm = null;
        target.vPointLoading = null;
        target.vConfirmLayout = null;
        target.vGrids = null;
        target.vGridLines = null;

        // Listeners are removed through the saved references, because the target's vClear and
        // vConfirm fields were nulled just above.
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
