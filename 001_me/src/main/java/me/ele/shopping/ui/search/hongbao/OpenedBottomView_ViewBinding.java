/*
 * Wires OpenedBottomView's tips, scroll and parent fields to views found by id in a source view,
 * and clears them again on unbind.
 */
package me.ele.shopping.ui.search.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;

public class OpenedBottomView_ViewBinding implements Unbinder {
    private OpenedBottomView target;

    @UiThread
    public OpenedBottomView_ViewBinding(OpenedBottomView target) {
        // The view is its own lookup root, since it inflates its layout into itself.
        this(target, target);
    }

    @UiThread
    public OpenedBottomView_ViewBinding(OpenedBottomView target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws here, naming the field in the message.
        target.vTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'vTips'", TextView.class);
        target.vScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'vScrollView'", ScrollView.class);
        target.vParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'vParent'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OpenedBottomView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTips = null;
        target.vScrollView = null;
        target.vParent = null;
    }
}
