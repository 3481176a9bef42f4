/*
 * Binds the shop header's logo, content text and bottom divider from a source view by id, and
 * unbind sets them back to null. Passing only the header uses it as its own source.
 */
package me.ele.shopping.ui.search.headerviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchShopOutScopeHeaderView_ViewBinding implements Unbinder {
    private SearchShopOutScopeHeaderView target;

    public SearchShopOutScopeHeaderView_ViewBinding(SearchShopOutScopeHeaderView target) {
        this(target, target);
    }

    public SearchShopOutScopeHeaderView_ViewBinding(SearchShopOutScopeHeaderView target, View source) {
        this.target = target;
        // Each lookup throws if its id is absent or the view has a different type, so all three
        // views must be in the inflated layout.
        target.logo = Utils.findRequiredViewAsType(source, 2131821005, "field 'logo'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source, 2131821159, "field 'content'", TextView.class);
        target.dividerBottom = Utils.findRequiredView(source, 2131822325, "field 'dividerBottom'");
    }

    @Override
    public void unbind() {
        SearchShopOutScopeHeaderView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.logo = null;
        target.content = null;
        target.dividerBottom = null;
    }
}
