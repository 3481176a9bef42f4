/*
 * Fills the two-cell array of a CateMajorSuitBottomLayout2 from views found under a source view,
 * and clears it again on unbind. Utils.arrayOf keeps argument order, so cell_1 becomes index 0 and
 * cell_2 index 1, which is the order bindData walks.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class CateMajorSuitBottomLayout2_ViewBinding implements Unbinder {
    private CateMajorSuitBottomLayout2 target;

    @UiThread
    public CateMajorSuitBottomLayout2_ViewBinding(CateMajorSuitBottomLayout2 target) {
        // Without a separate source, the layout itself is searched for both cells.
        this(target, target);
    }

    @UiThread
    public CateMajorSuitBottomLayout2_ViewBinding(CateMajorSuitBottomLayout2 target, View source) {
        this.target = target;

        target.vCells = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.cell_1, "field 'vCells'", CateMajorSuitBottomCell2.class),
                Utils.findRequiredViewAsType(source, R.id.cell_2, "field 'vCells'", CateMajorSuitBottomCell2.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        CateMajorSuitBottomLayout2 target = this.target;
        // A second unbind throws here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vCells = null;
    }
}
