/*
 * Connects ChoicePagerContent's three view fields to child views found by id and clears them again
 * on unbind.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.LoadingViewPager;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.choice.widget.TabIndicator;

public class ChoicePagerContent_ViewBinding implements Unbinder {
    private ChoicePagerContent target;

    /**
     * Uses the content itself as the root whose children are searched.
     */
    @UiThread
    public ChoicePagerContent_ViewBinding(ChoicePagerContent target) {
        this(target, target);
    }

    /**
     * Each lookup goes through ButterKnife's findRequiredViewAsType, which fails when the id is
     * missing or the view has another type, so a layout change surfaces at bind time.
     */
    @UiThread
    public ChoicePagerContent_ViewBinding(ChoicePagerContent target, View source) {
        this.target = target;

        target.vPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'vPager'", LoadingViewPager.class);
        target.vTab = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'vTab'", TabLayout.class);
        target.vIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'vIndicator'", TabIndicator.class);
    }

    /**
     * Can run only once: the target is dropped first, and a second call throws
     * IllegalStateException.
     */
    @CallSuper
    @Override
    public void unbind() {
        ChoicePagerContent target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vPager = null;
        target.vTab = null;
        target.vIndicator = null;
    }
}
