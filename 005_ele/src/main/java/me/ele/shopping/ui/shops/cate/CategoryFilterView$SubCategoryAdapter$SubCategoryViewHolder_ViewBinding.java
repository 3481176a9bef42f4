/*
 * Fills a sub-category row holder with its icon, name and count views, found by id in the inflated
 * row, and nulls them on unbind. As with the other bindings, only one unbind is accepted, and a
 * repeat throws once target is already null.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

@SuppressWarnings("all")
public final class CategoryFilterView$SubCategoryAdapter$SubCategoryViewHolder_ViewBinding implements Unbinder {
    private CategoryFilterView.SubCategoryAdapter.SubCategoryViewHolder target;

    @UiThread
    public CategoryFilterView$SubCategoryAdapter$SubCategoryViewHolder_ViewBinding(CategoryFilterView.SubCategoryAdapter.SubCategoryViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the found view against the given class, so a row
        // whose icon id is not an ImageView fails here, with the field name in the message.
        target.mImgIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mImgIcon'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mTvCount'", TextView.class);
    }

    @Override
    public void unbind() {
        CategoryFilterView.SubCategoryAdapter.SubCategoryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgIcon = null;
        target.mTvName = null;
        target.mTvCount = null;
    }
}
