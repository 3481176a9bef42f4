/*
 * Butter Knife Unbinder for SearchBrandShopLogoView: the constructor looks up the logo and label
 * views by id and stores them in the target's fields, and unbind clears them.
 */
package me.ele.shopping.ui.search.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;

public class SearchBrandShopLogoView_ViewBinding implements Unbinder {
    private SearchBrandShopLogoView target;

    public SearchBrandShopLogoView_ViewBinding(SearchBrandShopLogoView target) {
        // With no separate source view, the target view itself is searched for its children.
        this(target, target);
    }

    public SearchBrandShopLogoView_ViewBinding(SearchBrandShopLogoView target, View source) {
        this.target = target;
        target.vShopLogo = Utils.findRequiredViewAsType(source, 2131821506, "field 'vShopLogo'", AppDraweeView.class);
        target.vShopLabel = Utils.findRequiredViewAsType(source, 2131822622, "field 'vShopLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchBrandShopLogoView target = this.target;
        // The target is nulled on the first unbind, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vShopLogo = null;
        target.vShopLabel = null;
    }
}
