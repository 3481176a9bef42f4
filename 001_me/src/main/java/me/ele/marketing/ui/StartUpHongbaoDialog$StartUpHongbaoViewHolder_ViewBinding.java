/*
 * Fills the eight view fields of a StartUpHongbaoViewHolder by looking each id up under the given
 * root view with its expected type. unbind nulls those same fields and throws if the binding was
 * already cleared.
 */
package me.ele.marketing.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.IconView;
import me.ele.component.widget.RoundButton;

public class StartUpHongbaoDialog$StartUpHongbaoViewHolder_ViewBinding implements Unbinder {
    private StartUpHongbaoDialog.StartUpHongbaoViewHolder target;

    /**
     * There is no single-argument form. The caller must pass the inflated row view as source.
     */
    public StartUpHongbaoDialog$StartUpHongbaoViewHolder_ViewBinding(StartUpHongbaoDialog.StartUpHongbaoViewHolder target,
                                                                     View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view has a different type.
        // So one bad layout fails the whole binding rather than leaving a null field.
        target.money = Utils.findRequiredViewAsType(source, 2131821724, "field 'money'",
                TextView.class);
        target.rule = Utils.findRequiredViewAsType(source, 2131821725, "field 'rule'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, 2131821729, "field 'time'", TextView.class);
        target.tags = Utils.findRequiredViewAsType(source, 2131821727, "field 'tags'", IconView.class);
        target.name = Utils.findRequiredViewAsType(source, 2131821237, "field 'name'", TextView.class);
        target.useBtn = Utils.findRequiredViewAsType(source, 2131821730, "field 'useBtn'", RoundButton.class);
        target.confirm = Utils.findRequiredViewAsType(source, 2131821731, "field 'confirm'", CouponConfirmView.class);
        target.useVG = Utils.findRequiredViewAsType(source, 2131821728, "field 'useVG'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Capturing and nulling this.target first makes a second unbind call throw.
        StartUpHongbaoDialog.StartUpHongbaoViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.money = null;
        target.rule = null;
        target.time = null;
        target.tags = null;
        target.name = null;
        target.useBtn = null;
        target.confirm = null;
        target.useVG = null;
    }
}
