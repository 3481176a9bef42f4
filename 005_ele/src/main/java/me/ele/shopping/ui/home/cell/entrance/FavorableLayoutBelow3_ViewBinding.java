/*
 * Fills the three-cell array of a FavorableLayoutBelow3 from child views found by id, in item_1,
 * item_2, item_3 order, and nulls it in unbind.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FavorableLayoutBelow3_ViewBinding implements Unbinder {
    private FavorableLayoutBelow3 target;

    @UiThread
    public FavorableLayoutBelow3_ViewBinding(FavorableLayoutBelow3 target) {
        // Uses the row itself as the place to look up its cells.
        this(target, target);
    }

    @UiThread
    public FavorableLayoutBelow3_ViewBinding(FavorableLayoutBelow3 target, View source) {
        this.target = target;

        // The element order here becomes the order in which bind assigns entrances to cells, and
        // each lookup throws if its id or type doesn't match.
        target.vCells = Utils.arrayOf(
            Utils.findRequiredViewAsType(source, R.id.item_1, "field 'vCells'", FavorableBelowCell.class),
            Utils.findRequiredViewAsType(source, R.id.item_2, "field 'vCells'", FavorableBelowCell.class),
            Utils.findRequiredViewAsType(source, R.id.item_3, "field 'vCells'", FavorableBelowCell.class)
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        FavorableLayoutBelow3 target = this.target;
        // A second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vCells = null;
    }
}
