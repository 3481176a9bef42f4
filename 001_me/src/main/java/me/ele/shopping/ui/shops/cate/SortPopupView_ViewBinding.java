/*
 * Binds SortPopupView's seven sort option views and collects them into vSortViews. Each view gets
 * a click listener that passes the tapped view, as a TextView, to onClickSortViews. The bound
 * views are kept in fields so unbind can remove their listeners. unbind also clears vSortViews and
 * may be called only once.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class SortPopupView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings were cleared.
     */
    private SortPopupView target;
    private View synthesizeSortView;
    private View highestSellingSortView;
    private View lowestThresholdSortView;
    private View fastestSortView;
    private View cheapestDeliverySortView;
    private View avgcostLow2HighSortView;
    private View avgcostHigh2LowSortView;

    @UiThread
    public SortPopupView_ViewBinding(SortPopupView sortPopupView) {
        // The popup is its own search root, so every option id must be within its own hierarchy.
        this(sortPopupView, sortPopupView);
    }

    @UiThread
    public SortPopupView_ViewBinding(SortPopupView sortPopupView, View source) {
        this.target = sortPopupView;
        // findRequiredView fails with the quoted method name if the id is absent, so a layout
        // missing an option breaks at bind time rather than on click.
        View view = Utils.findRequiredView(source, R.id.tv_synthesize_sort, "method 'onClickSortViews'");
        this.synthesizeSortView = view;
        // DebouncingOnClickListener ignores further clicks until a posted reset re-enables it, so
        // a quick double tap reaches onClickSortViews once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // castParam checks that the clicked view is a TextView before the call; the
                // handler runs before tracking, and an exception from ClickTracker is only
                // printed, so it cannot escape the click dispatch.
                sortPopupView.onClickSortViews(Utils.castParam(clicked, "doClick", 0, "onClickSortViews", 0, TextView.class));
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The remaining six options repeat the same binding, and all of them share
        // onClickSortViews, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.tv_highest_selling_sort, "method 'onClickSortViews'");
        this.highestSellingSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                sortPopupView.onClickSortViews(Utils.castParam(clicked, "doClick", 0, "onClickSortViews", 0, TextView.class));
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_lowest_threshold_sort, "method 'onClickSortViews'");
        this.lowestThresholdSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                sortPopupView.onClickSortViews(Utils.castParam(clicked, "doClick", 0, "onClickSortViews", 0, TextView.class));
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fastest_sort, "method 'onClickSortViews'");
        this.fastestSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                sortPopupView.onClickSortViews(Utils.castParam(clicked, "doClick", 0, "onClickSortViews", 0, TextView.class));
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cheapest_delivery_sort, "method 'onClickSortViews'");
        this.cheapestDeliverySortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                sortPopupView.onClickSortViews(Utils.castParam(clicked, "doClick", 0, "onClickSortViews", 0, TextView.class));
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_avgcost_low2high_sort, "method 'onClickSortViews'");
        this.avgcostLow2HighSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                sortPopupView.onClickSortViews(Utils.castParam(clicked, "doClick", 0, "onClickSortViews", 0, TextView.class));
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_avgcost_high2low_sort, "method 'onClickSortViews'");
        this.avgcostHigh2LowSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                sortPopupView.onClickSortViews(Utils.castParam(clicked, "doClick", 0, "onClickSortViews", 0, TextView.class));
                try {
                    ClickTracker.trackClick(clicked, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Order matters because SortPopupView.highlightSort picks entries by index, so
        // tv_synthesize_sort must stay at 0 and tv_avgcost_high2low_sort at 6; required lookups
        // never return null, so arrayFilteringNull keeps all seven and the indices hold.
        sortPopupView.vSortViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_synthesize_sort, "field 'vSortViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_highest_selling_sort, "field 'vSortViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_lowest_threshold_sort, "field 'vSortViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_fastest_sort, "field 'vSortViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_cheapest_delivery_sort, "field 'vSortViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_avgcost_low2high_sort, "field 'vSortViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_avgcost_high2low_sort, "field 'vSortViews'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        SortPopupView sortPopupView = this.target;
        // A second call finds target null and throws, because the listener fields below would
        // already be null.
        if (sortPopupView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        sortPopupView.vSortViews = null;
        // Removing the listeners drops the anonymous handlers, which hold the popup, and keeps
        // clicks after unbind from reaching onClickSortViews while vSortViews is null.
        this.synthesizeSortView.setOnClickListener(null);
        this.synthesizeSortView = null;
        this.highestSellingSortView.setOnClickListener(null);
        this.highestSellingSortView = null;
        this.lowestThresholdSortView.setOnClickListener(null);
        this.lowestThresholdSortView = null;
        this.fastestSortView.setOnClickListener(null);
        this.fastestSortView = null;
        this.cheapestDeliverySortView.setOnClickListener(null);
        this.cheapestDeliverySortView = null;
        this.avgcostLow2HighSortView.setOnClickListener(null);
        this.avgcostLow2HighSortView = null;
        this.avgcostHigh2LowSortView.setOnClickListener(null);
        this.avgcostHigh2LowSortView = null;
    }
}
