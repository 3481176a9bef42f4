/*
 * Copies references to the six child views of a top-level category row into the row holder's
 * fields, looking each one up by id in the inflated row, and clears them again on unbind. The
 * constructor has to run before the holder binds any data. Unbind works only once: it nulls target
 * first, so a second call throws IllegalStateException.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

@SuppressWarnings("all")
public final class CategoryFilterView$CategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
    private CategoryFilterView.CategoryAdapter.CategoryViewHolder target;

    @UiThread
    public CategoryFilterView$CategoryAdapter$CategoryViewHolder_ViewBinding(CategoryFilterView.CategoryAdapter.CategoryViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from source, and the quoted string names
        // the field in that error message.
        target.mStrokeUp = Utils.findRequiredView(source, R.id.stroke_up, "field 'mStrokeUp'");
        target.mStrokeDown = Utils.findRequiredView(source, R.id.stroke_down, "field 'mStrokeDown'");
        target.mStrokeRight = Utils.findRequiredView(source, R.id.stroke_right, "field 'mStrokeRight'");
        target.mTvCategoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'mTvCategoryName'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mTvCount'", TextView.class);
        target.vSelectedLine = Utils.findRequiredView(source, R.id.selected_line, "field 'vSelectedLine'");
    }

    @Override
    public void unbind() {
        CategoryFilterView.CategoryAdapter.CategoryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStrokeUp = null;
        target.mStrokeDown = null;
        target.mStrokeRight = null;
        target.mTvCategoryName = null;
        target.mTvCount = null;
        target.vSelectedLine = null;
    }
}
