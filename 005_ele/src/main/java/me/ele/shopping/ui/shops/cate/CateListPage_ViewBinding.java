/*
 * Fills CateListPage's list, stick layout and refresh layout fields by id; unbind nulls all three,
 * and calling it twice throws IllegalStateException. Each lookup fails if the view is missing or
 * of another type.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.shopping.R;

public class CateListPage_ViewBinding implements Unbinder {
    private CateListPage target;

    @UiThread
    public CateListPage_ViewBinding(CateListPage target) {
        // The page serves as both target and source view, so its layout must be inflated into it
        // before this constructor runs.
        this(target, target);
    }

    @UiThread
    public CateListPage_ViewBinding(CateListPage target, View source) {
        this.target = target;

        target.vList = Utils.findRequiredViewAsType(source, R.id.list, "field 'vList'", EMRecyclerView.class);
        target.vStickLayout = Utils.findRequiredViewAsType(source, R.id.stick_layout, "field 'vStickLayout'", FrameLayout.class);
        target.vRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'vRefreshLayout'", EMSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CateListPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vList = null;
        target.vStickLayout = null;
        target.vRefreshLayout = null;
    }
}
