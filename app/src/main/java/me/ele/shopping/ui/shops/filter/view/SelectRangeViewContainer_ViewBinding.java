/*
 * Fills the container's five view fields from the source view by id and clears them again on
 * unbind. The one-argument constructor uses the container itself as the view that is searched.
 * Each lookup is required and typed, so a missing id or a view of the wrong class fails while the
 * binding is built, not later. After unbind the fields are null and a second unbind throws.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import me.ele.shopping.R;

public class SelectRangeViewContainer_ViewBinding implements Unbinder {
    private SelectRangeViewContainer target;

    public SelectRangeViewContainer_ViewBinding(SelectRangeViewContainer target) {
        // The container is both the object receiving the fields and the view hierarchy that is
        // searched.
        this(target, target);
    }

    public SelectRangeViewContainer_ViewBinding(SelectRangeViewContainer target, View source) {
        this.target = target;

        target.vLeftTextView = Utils.findRequiredViewAsType(source, R.id.vLeftTextView, "field 'vLeftTextView'", TextView.class);
        target.vRightTextView = Utils.findRequiredViewAsType(source, R.id.vRightTextView, "field 'vRightTextView'", TextView.class);
        target.vLeftCursor = Utils.findRequiredViewAsType(source, R.id.vLeftCursor, "field 'vLeftCursor'", ImageView.class);
        target.vRightCursor = Utils.findRequiredViewAsType(source, R.id.vRightCursor, "field 'vRightCursor'", ImageView.class);
        target.vSelectRangeView = Utils.findRequiredViewAsType(source, R.id.vSelectRangeView, "field 'vSelectRangeView'", SelectRangeView.class);
    }

    @Override
    public void unbind() {
        SelectRangeViewContainer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call hit the IllegalStateException above.
        this.target = null;

        target.vLeftTextView = null;
        target.vRightTextView = null;
        target.vLeftCursor = null;
        target.vRightCursor = null;
        target.vSelectRangeView = null;
    }
}
