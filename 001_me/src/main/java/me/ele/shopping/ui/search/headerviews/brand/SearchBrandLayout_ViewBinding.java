/*
 * Assigns SearchBrandLayout's four section views from source by id, and nulls them on unbind.
 */
package me.ele.shopping.ui.search.headerviews.brand;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class SearchBrandLayout_ViewBinding implements Unbinder {
    private SearchBrandLayout target;

    @UiThread
    public SearchBrandLayout_ViewBinding(SearchBrandLayout target) {
        // The brand layout is both the owner of the fields and the tree that is searched.
        this(target, target);
    }

    @UiThread
    public SearchBrandLayout_ViewBinding(SearchBrandLayout target, View source) {
        this.target = target;

        // The header and category lookups also check that the found view is the custom type, so a
        // plain view at that id throws here.
        target.vHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'vHeader'", BrandShopInfoLayout.class);
        target.vBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'vBanner'", AppDraweeView.class);
        target.vSignMeal = Utils.findRequiredViewAsType(source, R.id.signMeal, "field 'vSignMeal'", RecyclerView.class);
        target.vCategoryLayout = Utils.findRequiredViewAsType(source, R.id.category, "field 'vCategoryLayout'", CategoryLayout.class);
    }

    @Override
    public void unbind() {
        SearchBrandLayout target = this.target;
        // A cleared binding throws on a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the field references are cleared; the views stay in their hierarchy.
        target.vHeader = null;
        target.vBanner = null;
        target.vSignMeal = null;
        target.vCategoryLayout = null;
    }
}
