/*
 * Binds FilterPopupView's view fields to children of a source view, wires its clear and confirm
 * buttons to click handlers, and undoes both in unbind. The constructor looks up each required
 * child by id and casts it to the field's type. It keeps the two clickable views so that unbind
 * can later detach their listeners. Each click first runs the popup's handler and then reports the
 * click to ClickTracker. unbind may run only once per binding, and it nulls every bound field on
 * the target.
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

/**
 * Holds the bound popup until unbind; a null value there marks the binding as already cleared.
 */
public class FilterPopupView_ViewBinding implements Unbinder {
    private FilterPopupView target;
    /**
     * The clear and confirm views are kept only so unbind can remove the listeners set on them.
     */
    private View clearView;
    private View confirmView;

    @UiThread
    public FilterPopupView_ViewBinding(FilterPopupView filterPopupView) {
        // The popup itself is used as the search root, so every bound id must be found within its
        // own hierarchy.
        this(filterPopupView, filterPopupView);
    }

    @UiThread
    public FilterPopupView_ViewBinding(FilterPopupView filterPopupView, View source) {
        this.target = filterPopupView;
        // Each lookup is required: a missing id, or a view of another type, fails here with the
        // quoted field name in the message instead of leaving a null field.
        filterPopupView.vDeliveryAndVipGroup = Utils.findRequiredViewAsType(source, R.id.group_delivery, "field 'vDeliveryAndVipGroup'", ViewGroup.class);
        filterPopupView.vPromotionGroup = Utils.findRequiredViewAsType(source, R.id.group_promotion, "field 'vPromotionGroup'", ViewGroup.class);
        filterPopupView.vAvgpriceGroup = Utils.findRequiredViewAsType(source, R.id.group_avgprice, "field 'vAvgpriceGroup'", ViewGroup.class);
        filterPopupView.vAttributeGroup = Utils.findRequiredViewAsType(source, R.id.group_attribute, "field 'vAttributeGroup'", ViewGroup.class);
        filterPopupView.vDeliveryAndVipGrid = Utils.findRequiredViewAsType(source, R.id.grid_delivery, "field 'vDeliveryAndVipGrid'", GridLayout.class);
        filterPopupView.vPromotionGrid = Utils.findRequiredViewAsType(source, R.id.grid_promotion, "field 'vPromotionGrid'", GridLayout.class);
        filterPopupView.vAvgpriceGrid = Utils.findRequiredViewAsType(source, R.id.grid_avgprice, "field 'vAvgpriceGrid'", GridLayout.class);
        filterPopupView.vAttributeGrid = Utils.findRequiredViewAsType(source, R.id.grid_attribute, "field 'vAttributeGrid'", GridLayout.class);
        // vWhiteSpace and vEmpty are bound as plain View, so no type check is done for them.
        filterPopupView.vWhiteSpace = Utils.findRequiredView(source, R.id.white_space, "field 'vWhiteSpace'");
        filterPopupView.vLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'vLoading'", ContentLoadingLayout.class);
        filterPopupView.vAttribute = Utils.findRequiredViewAsType(source, R.id.tv_attribute, "field 'vAttribute'", TextView.class);
        filterPopupView.vEmpty = Utils.findRequiredView(source, R.id.empty, "field 'vEmpty'");
        // The clear button is fetched untyped first because the same View both fills the TextView
        // field and receives the click listener; castView then checks its type.
        View view = Utils.findRequiredView(source, R.id.tv_clear, "field 'vClear' and method 'onClickClear'");
        filterPopupView.vClear = Utils.castView(view, R.id.tv_clear, "field 'vClear'", TextView.class);
        this.clearView = view;
        // The popup's handler runs before tracking, and an exception from ClickTracker is only
        // printed, so a tracking failure can neither stop the clear action nor escape the click
        // dispatch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                filterPopupView.onClickClear();
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same pattern as the clear button, routing clicks to onClickConfirm; the local is reused,
        // since clearView already keeps the earlier button.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'vConfirm' and method 'onClickConfirm'");
        filterPopupView.vConfirm = Utils.castView(view, R.id.tv_confirm, "field 'vConfirm'", TextView.class);
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                filterPopupView.onClickConfirm();
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        filterPopupView.vPointLoading = Utils.findRequiredViewAsType(source, R.id.point_loading, "field 'vPointLoading'", PointLoadingView.class);
        filterPopupView.vConfirmLayout = Utils.findRequiredViewAsType(source, R.id.confirm_layout, "field 'vConfirmLayout'", FrameLayout.class);
        // vGrids repeats the lookups of the four grid ids above, so it holds the same GridLayout
        // instances as the individual grid fields, in delivery, promotion, avgprice, attribute
        // order; required lookups never yield null, so arrayFilteringNull keeps all four.
        filterPopupView.vGrids = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.grid_delivery, "field 'vGrids'", GridLayout.class), Utils.findRequiredViewAsType(source, R.id.grid_promotion, "field 'vGrids'", GridLayout.class), Utils.findRequiredViewAsType(source, R.id.grid_avgprice, "field 'vGrids'", GridLayout.class), Utils.findRequiredViewAsType(source, R.id.grid_attribute, "field 'vGrids'", GridLayout.class));
        // vGridLines follows the same four-section order, so one index picks the same section in
        // both vGrids and vGridLines.
        filterPopupView.vGridLines = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.line_delivery, "field 'vGridLines'", GridLineView.class), Utils.findRequiredViewAsType(source, R.id.line_promotion, "field 'vGridLines'", GridLineView.class), Utils.findRequiredViewAsType(source, R.id.line_avgprice, "field 'vGridLines'", GridLineView.class), Utils.findRequiredViewAsType(source, R.id.line_attribute, "field 'vGridLines'", GridLineView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // The null check on target makes a second unbind call throw instead of touching views
        // whose fields are already cleared.
        FilterPopupView filterPopupView = this.target;
        if (filterPopupView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        filterPopupView.vDeliveryAndVipGroup = null;
        filterPopupView.vPromotionGroup = null;
        filterPopupView.vAvgpriceGroup = null;
        filterPopupView.vAttributeGroup = null;
        filterPopupView.vDeliveryAndVipGrid = null;
        filterPopupView.vPromotionGrid = null;
        filterPopupView.vAvgpriceGrid = null;
        filterPopupView.vAttributeGrid = null;
        filterPopupView.vWhiteSpace = null;
        filterPopupView.vLoading = null;
        filterPopupView.vAttribute = null;
        filterPopupView.vEmpty = null;
        filterPopupView.vClear = null;
        filterPopupView.vConfirm = null;
        filterPopupView.vPointLoading = null;
        filterPopupView.vConfirmLayout = null;
        filterPopupView.vGrids = null;
        filterPopupView.vGridLines = null;
        // Detaching the listeners drops the anonymous handlers, which hold the popup, so the
        // buttons no longer reach it after unbind.
        this.clearView.setOnClickListener(null);
        this.clearView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
