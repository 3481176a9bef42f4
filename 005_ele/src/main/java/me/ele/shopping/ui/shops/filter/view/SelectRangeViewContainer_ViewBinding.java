/*
 * Connects the five view fields of a SelectRangeViewContainer to views found by id under a source
 * view, and nulls them again on unbind. Each lookup goes through findRequiredViewAsType, which
 * fails when the id is absent or the view has another type.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SelectRangeViewContainer_ViewBinding implements Unbinder {
    private SelectRangeViewContainer target;

    @UiThread
    public SelectRangeViewContainer_ViewBinding(SelectRangeViewContainer target) {
        // Uses the container itself as the search root, matching how the container inflates its
        // layout into itself.
        this(target, target);
    }

    @UiThread
    public SelectRangeViewContainer_ViewBinding(SelectRangeViewContainer target, View source) {
        this.target = target;

        target.vLeftTextView = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'vLeftTextView'", TextView.class);
        target.vRightTextView = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'vRightTextView'", TextView.class);
        target.vLeftCursor = Utils.findRequiredViewAsType(source, R.id.left_cursor, "field 'vLeftCursor'", ImageView.class);
        target.vRightCursor = Utils.findRequiredViewAsType(source, R.id.right_cursor, "field 'vRightCursor'", ImageView.class);
        target.vSelectRangeView = Utils.findRequiredViewAsType(source, R.id.view, "field 'vSelectRangeView'", SelectRangeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectRangeViewContainer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind hit the check above and throw
        // instead of running twice.
        this.target = null;

        target.vLeftTextView = null;
        target.vRightTextView = null;
        target.vLeftCursor = null;
        target.vRightCursor = null;
        target.vSelectRangeView = null;
    }
}
