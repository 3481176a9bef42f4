/*
 * Assigns BoomCheapFoodLayout's container from its inflated layout and clears it on unbind. A
 * missing or mistyped container view makes the lookup fail.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class BoomCheapFoodLayout_ViewBinding implements Unbinder {
    private BoomCheapFoodLayout target;

    /**
     * Searches the layout itself for the id.
     */
    @UiThread
    public BoomCheapFoodLayout_ViewBinding(BoomCheapFoodLayout target) {
        this(target, target);
    }

    @UiThread
    public BoomCheapFoodLayout_ViewBinding(BoomCheapFoodLayout target, View source) {
        this.target = target;
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoomCheapFoodLayout target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.container = null;
    }
}
