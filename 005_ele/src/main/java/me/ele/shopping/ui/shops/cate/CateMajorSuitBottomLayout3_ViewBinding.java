/*
 * Fills the three-cell array of a CateMajorSuitBottomLayout3 from views found under a source view,
 * and nulls it on unbind. Each lookup throws if its id is missing or the view is not a
 * CateMajorSuitBottomCell3.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class CateMajorSuitBottomLayout3_ViewBinding implements Unbinder {
    private CateMajorSuitBottomLayout3 target;

    @UiThread
    public CateMajorSuitBottomLayout3_ViewBinding(CateMajorSuitBottomLayout3 target) {
        this(target, target);
    }

    @UiThread
    public CateMajorSuitBottomLayout3_ViewBinding(CateMajorSuitBottomLayout3 target, View source) {
        this.target = target;

        // Argument order becomes array order: cell_1, cell_2 and cell_3 are indices 0, 1 and 2,
        // matching the positions bindData reports.
        target.vCells = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.cell_1, "field 'vCells'", CateMajorSuitBottomCell3.class),
                Utils.findRequiredViewAsType(source, R.id.cell_2, "field 'vCells'", CateMajorSuitBottomCell3.class),
                Utils.findRequiredViewAsType(source, R.id.cell_3, "field 'vCells'", CateMajorSuitBottomCell3.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        CateMajorSuitBottomLayout3 target = this.target;
        // unbind may run only once; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vCells = null;
    }
}
