/*
 * Fills the six row views of the unfold dialog's ViewHolder from an inflated item view. It covers
 * two text labels on each side, an icon text view and a use button. Each lookup is required and
 * typed, so a missing id or wrong view class throws when the holder is created. unbind sets every
 * field back to null and throws if it is called a second time.
 */
package me.ele.marketing.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.HummingBirdTextView;
import me.ele.component.widget.RoundButton;

public class NewUserUnfoldHongbaoDialog$ViewHolder_ViewBinding implements Unbinder {
    private NewUserUnfoldHongbaoDialog.ViewHolder target;

    public NewUserUnfoldHongbaoDialog$ViewHolder_ViewBinding(NewUserUnfoldHongbaoDialog.ViewHolder target, View source) {
        this.target = target;

        // The left-side fields hold the highlighted amount or count and its subtitle; the ids
        // differ from the field names, so match by id when changing the layout.
        target.leftTitle = Utils.findRequiredViewAsType(source, R.id.marketing_option_small_desc, "field 'leftTitle'", TextView.class);
        target.leftSummary = Utils.findRequiredViewAsType(source, R.id.marketing_option_large_desc, "field 'leftSummary'", TextView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.marketing_option_times_desc, "field 'rightTitle'", TextView.class);
        target.rightSummary = Utils.findRequiredViewAsType(source, R.id.marketing_option_times_summary, "field 'rightSummary'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.marketing_option_icon, "field 'iconView'", HummingBirdTextView.class);
        // No click listener is attached here; bindWelfare and bindCount set the use button's click
        // each time a row is bound.
        target.useButton = Utils.findRequiredViewAsType(source, R.id.marketing_option_use_btn, "field 'useButton'", RoundButton.class);
    }

    @Override
    public void unbind() {
        NewUserUnfoldHongbaoDialog.ViewHolder target = this.target;
        // Reading target into a local and clearing the field first makes a repeated unbind fail
        // fast instead of writing nulls twice.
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
