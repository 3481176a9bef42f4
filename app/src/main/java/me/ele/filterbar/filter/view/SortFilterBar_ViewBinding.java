/*
 * Binds the SortFilterBar's child views to its fields and wires five clickable views to click
 * handlers on that target. The constructor finds each view by id in source, casts it where a field
 * needs it, and attaches a debouncing listener to each clickable view. It also keeps those five
 * views in private fields so that unbind can detach their listeners. Unbind then nulls every
 * target field and the target itself. Each method here, including every listener's doClick, hands
 * its call to its class's static $ipChange hook when one is set, and runs its own body only when
 * the hook is null.
 */
package me.ele.filterbar.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.filterbar.R;
import me.ele.filterbar.filter.widget.SortFilterTextView;

public class SortFilterBar_ViewBinding<T extends SortFilterBar> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * These five fields hold the clickable views so unbind can remove their listeners; they are
     * set only in the constructor.
     */
    private View filtersView;
    private View foldedFilterFlavorCateView;
    private View foldedFilterShopView;
    private View foldedFilterSpeedView;
    private View sortByView;

    static {
        ReportUtil.addClassCallTime(-2093922609);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SortFilterBar_ViewBinding(final T target, View source) {
        // Storing the target lets unbind tell a live binding from a cleared one.
        this.target = target;
        target.vFoldedSorts = Utils.findRequiredViewAsType(source, R.id.vFoldedSorts, "field 'vFoldedSorts'", SortFilterTextView.class);
        // The lookup and the cast are done in two steps because the same view is needed both for
        // the field and for the listener below. The message text names both the field and the
        // click method for the error raised when the id is missing.
        View view = Utils.findRequiredView(source, R.id.vFilters, "field 'vFilters' and method 'onClickFilters'");
        target.vFilters = Utils.castView(view, R.id.vFilters, "field 'vFilters'", FiltersTextView.class);
        this.filtersView = view;
        // The listener captures the constructor's final target, not this.target, so it keeps that
        // object reachable until unbind detaches it. DebouncingOnClickListener passes a click on
        // to doClick only when no other debounced click was handled just before, so rapid taps
        // across these views trigger one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                // With no hook set, the click goes straight to the matching handler on the bound
                // SortFilterBar.
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickFilters(v);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        target.vSwitchMode = Utils.findRequiredViewAsType(source, R.id.vSwitchMode, "field 'vSwitchMode'", SwitchModeTextView.class);
        target.vHorizontalSortsContainer = Utils.findRequiredViewAsType(source, R.id.vHorizontalSortsContainer, "field 'vHorizontalSortsContainer'", LinearLayout.class);
        // This is the same find, cast, store and listen sequence as for vFilters, here for the
        // shop filter container and onClickShopFilters.
        view = Utils.findRequiredView(source, R.id.vFoldedFilterShopFl, "field 'vFoldedFilterShopFl' and method 'onClickShopFilters'");
        target.vFoldedFilterShopFl = Utils.castView(view, R.id.vFoldedFilterShopFl, "field 'vFoldedFilterShopFl'", FrameLayout.class);
        this.foldedFilterShopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickShopFilters(v);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        target.vFoldedFilterShop = Utils.findRequiredViewAsType(source, R.id.vFoldedFilterShop, "field 'vFoldedFilterShop'", SortFilterTextView.class);
        view = Utils.findRequiredView(source, R.id.vFoldedFilterSpeedFl, "field 'vFoldedFilterSpeedFl' and method 'onClickSpeedFilters'");
        target.vFoldedFilterSpeedFl = Utils.castView(view, R.id.vFoldedFilterSpeedFl, "field 'vFoldedFilterSpeedFl'", FrameLayout.class);
        this.foldedFilterSpeedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickSpeedFilters(v);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        target.vFoldedFilterSpeed = Utils.findRequiredViewAsType(source, R.id.vFoldedFilterSpeed, "field 'vFoldedFilterSpeed'", SortFilterTextView.class);
        view = Utils.findRequiredView(source, R.id.vFoldedFilterFlavorCateFl, "field 'vFoldedFilterFlavorCateFl' and method 'onClickFlavorCateFilters'");
        target.vFoldedFilterFlavorCateFl = Utils.castView(view, R.id.vFoldedFilterFlavorCateFl, "field 'vFoldedFilterFlavorCateFl'", FrameLayout.class);
        this.foldedFilterFlavorCateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickFlavorCateFilters(v);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        target.vFoldedFilterFlavorCate = Utils.findRequiredViewAsType(source, R.id.vFoldedFilterFlavorCate, "field 'vFoldedFilterFlavorCate'", SortFilterTextView.class);
        // These four views are bound as plain View, with no cast and no listener.
        target.leftWhiteSpace = Utils.findRequiredView(source, R.id.left_white_space, "field 'leftWhiteSpace'");
        target.rightWhiteSpace = Utils.findRequiredView(source, R.id.right_white_space, "field 'rightWhiteSpace'");
        target.centerWhilteSpace = Utils.findRequiredView(source, R.id.center_white_space, "field 'centerWhilteSpace'");
        target.leftEdgeWhiteSpace = Utils.findRequiredView(source, R.id.left_edge_white_space, "field 'leftEdgeWhiteSpace'");
        // This view gets only a click listener: no target field is set, so only sortByView keeps
        // it for unbind.
        view = Utils.findRequiredView(source, R.id.vFoldedFilterSort, "method 'onClickSortBy'");
        this.sortByView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickSortBy(v);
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
            T target = this.target;
            // Calling unbind twice reaches this throw, since the first call cleared target.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // All fourteen target fields set in the constructor are nulled here, including the
            // containers that also got listeners.
            target.vFoldedSorts = null;
            target.vFilters = null;
            target.vSwitchMode = null;
            target.vHorizontalSortsContainer = null;
            target.vFoldedFilterShopFl = null;
            target.vFoldedFilterShop = null;
            target.vFoldedFilterSpeedFl = null;
            target.vFoldedFilterSpeed = null;
            target.vFoldedFilterFlavorCateFl = null;
            target.vFoldedFilterFlavorCate = null;
            target.leftWhiteSpace = null;
            target.rightWhiteSpace = null;
            target.centerWhilteSpace = null;
            target.leftEdgeWhiteSpace = null;
            // Removing each listener drops the anonymous class that still points at the target;
            // nulling the field alone would leave the view holding the target through that
            // listener.
            this.filtersView.setOnClickListener(null);
            this.filtersView = null;
            this.foldedFilterShopView.setOnClickListener(null);
            this.foldedFilterShopView = null;
            this.foldedFilterSpeedView.setOnClickListener(null);
            this.foldedFilterSpeedView = null;
            this.foldedFilterFlavorCateView.setOnClickListener(null);
            this.foldedFilterFlavorCateView = null;
            this.sortByView.setOnClickListener(null);
            this.sortByView = null;
            // Clearing target last makes any later unbind fail the check above.
            this.target = null;
            return;
        }
        // The signature string names unbind with no arguments and a void return; the binding
        // itself is passed as the only argument.
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
