/*
 * Binds SkuInfoLayout's tab, tab parent and pager fields to views found by id in a source view,
 * and nulls them again on unbind. Each lookup uses findRequiredViewAsType, which fails if the id
 * is missing or the view has another type.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SkuInfoLayout_ViewBinding<T extends SkuInfoLayout> implements Unbinder {
    public T target;

    @UiThread
    public SkuInfoLayout_ViewBinding(T target, View source) {
        this.target = target;

        target.vTab = Utils.findRequiredViewAsType(source, R.id.detail_sku_tab, "field 'vTab'", TabLayout.class);
        target.vTabParent = Utils.findRequiredViewAsType(source, R.id.detail_sku_tab_parent, "field 'vTabParent'", ViewGroup.class);
        target.vPager = Utils.findRequiredViewAsType(source, R.id.detail_sku_pager, "field 'vPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vTab = null;
        target.vTabParent = null;
        target.vPager = null;

        // Clearing the reference lets the check above catch a repeated unbind and drops the hold
        // on the layout.
        this.target = null;
    }
}
