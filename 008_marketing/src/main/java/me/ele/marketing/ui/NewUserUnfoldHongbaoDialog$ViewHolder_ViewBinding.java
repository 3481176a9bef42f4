/*
 * Binds the six views of one list row onto a NewUserUnfoldHongbaoDialog.ViewHolder, and later
 * releases them. The constructor looks up each id under the row's root view and stores the view on
 * the holder. unbind nulls the same fields, and it may run only once after the constructor.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.HummingBirdTextView;
import me.ele.component.widget.RoundButton;
import me.ele.marketing.R;

public class NewUserUnfoldHongbaoDialog$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as spent.
     */
    private NewUserUnfoldHongbaoDialog.ViewHolder target;

    @UiThread
    public NewUserUnfoldHongbaoDialog$ViewHolder_ViewBinding(NewUserUnfoldHongbaoDialog.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type, and the
        // quoted text names the field in that error.
        target.leftTitle = Utils.findRequiredViewAsType(source, R.id.left_title, "field 'leftTitle'", TextView.class);
        target.leftSummary = Utils.findRequiredViewAsType(source, R.id.left_summary, "field 'leftSummary'", TextView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
        target.rightSummary = Utils.findRequiredViewAsType(source, R.id.right_summary, "field 'rightSummary'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", HummingBirdTextView.class);
        target.useButton = Utils.findRequiredViewAsType(source, R.id.use_button, "field 'useButton'", RoundButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewUserUnfoldHongbaoDialog.ViewHolder target = this.target;
        // A second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leftTitle = null;
        target.leftSummary = null;
        target.rightTitle = null;
        target.rightSummary = null;
        target.iconView = null;
        target.useButton = null;
    }
}
