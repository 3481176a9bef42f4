/*
 * Assigns the upper cell and the lower three-cell row of a FavorableLayout4 from child views found
 * by id, and nulls both in unbind.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FavorableLayout4_ViewBinding implements Unbinder {
    private FavorableLayout4 target;

    @UiThread
    public FavorableLayout4_ViewBinding(FavorableLayout4 target) {
        // Looks up the children under the layout itself.
        this(target, target);
    }

    @UiThread
    public FavorableLayout4_ViewBinding(FavorableLayout4 target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes the lookup throw, and the message names
        // the quoted field.
        target.vAboveLayout = Utils.findRequiredViewAsType(source, R.id.above_layout, "field 'vAboveLayout'", FavorableAboveCell1.class);
        target.vBelowLayout = Utils.findRequiredViewAsType(source, R.id.below_layout, "field 'vBelowLayout'", FavorableLayoutBelow3.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FavorableLayout4 target = this.target;
        // Throws if unbind runs a second time, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vAboveLayout = null;
        target.vBelowLayout = null;
    }
}
