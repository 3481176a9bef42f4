/*
 * Fills the vCells array of a CateMajorSuitBottomLayout3 from three required child ids, and clears
 * it on unbind.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class CateMajorSuitBottomLayout3_ViewBinding<T extends CateMajorSuitBottomLayout3> implements Unbinder {
    public T target;

    @UiThread
    public CateMajorSuitBottomLayout3_ViewBinding(T target, View source) {
        this.target = target;

        // All three lookups are required and throw on failure, so null filtering drops nothing and
        // the array has length three, in cell1, cell2, cell3 order.
        target.vCells = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.cate_suit_bottom_cell1, "field 'vCells'", CateMajorSuitBottomCell3.class),
                Utils.findRequiredViewAsType(source, R.id.cate_suit_bottom_cell2, "field 'vCells'", CateMajorSuitBottomCell3.class),
                Utils.findRequiredViewAsType(source, R.id.cate_suit_bottom_cell3, "field 'vCells'", CateMajorSuitBottomCell3.class)
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, since target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vCells = null;

        this.target = null;
    }
}
