/*
 * Binds the out-of-scope header's logo, text and divider fields by view id and nulls them on
 * unbind.
 */
package me.ele.shopping.ui.search.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SearchShopOutScopeHeaderView_ViewBinding implements Unbinder {

    private SearchShopOutScopeHeaderView target;

    @UiThread
    public SearchShopOutScopeHeaderView_ViewBinding(SearchShopOutScopeHeaderView target) {
        this(target, target);
    }

    @UiThread
    public SearchShopOutScopeHeaderView_ViewBinding(SearchShopOutScopeHeaderView target, View source) {
        this.target = target;

        target.logo = Utils.findRequiredViewAsType(source, R.id.image, "field 'logo'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        // The divider is bound as a plain View, so no type check is made for it.
        target.dividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchShopOutScopeHeaderView target = this.target;
        // Unbind works once; a second call throws because target has already been cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.logo = null;
        target.content = null;
        target.dividerBottom = null;
    }

}
