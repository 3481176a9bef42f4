/*
 * Connects the holder to its views: the constructor looks up the grid, title and line image in the
 * source view by id and stores them in the holder's fields, and unbind later sets those fields
 * back to null.
 */
package me.ele.shopping.ui.shops.cate;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DrinkDynamicTagViewHolder_ViewBinding implements Unbinder {

    private DrinkDynamicTagViewHolder target;

    public DrinkDynamicTagViewHolder_ViewBinding(DrinkDynamicTagViewHolder target, View source) {
        this.target = target;
        target.container = Utils.findRequiredViewAsType(source, 2131822569, "field 'container'", GridLayout.class);
        target.title = Utils.findRequiredViewAsType(source, 2131822568, "field 'title'", TextView.class);
        target.lineImage = Utils.findRequiredViewAsType(source, 2131822567, "field 'lineImage'", ImageView.class);
    }

    public void unbind() {
        // Setting target to null before clearing the fields makes a second unbind throw instead of
        // running again.
        DrinkDynamicTagViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.container = null;
            target.title = null;
            target.lineImage = null;
        }
    }
}
