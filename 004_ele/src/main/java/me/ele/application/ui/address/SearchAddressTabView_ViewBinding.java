/*
 * Binds SearchAddressTabView's TabLayout and ViewPager from a view hierarchy and nulls them again
 * on unbind.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.application.R;

public class SearchAddressTabView_ViewBinding implements Unbinder {
    private SearchAddressTabView target;

    @UiThread
    public SearchAddressTabView_ViewBinding(SearchAddressTabView target) {
        // Uses the tab view itself as the root for the lookups.
        this(target, target);
    }

    @UiThread
    public SearchAddressTabView_ViewBinding(SearchAddressTabView target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or its view has another type, naming the field
        // in the message.
        target.tabLayout = (TabLayout) Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = (ViewPager) Utils.findRequiredViewAsType(source, R.id.tab_viewpager, "field 'viewPager'", ViewPager.class);
    }

    @CallSuper
    public void unbind() {
        SearchAddressTabView target = this.target;
        // Calling unbind twice throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first marks the binding as used before the fields are nulled.
        this.target = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
