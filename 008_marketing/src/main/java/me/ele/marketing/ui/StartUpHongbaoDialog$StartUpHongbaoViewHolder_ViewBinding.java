/*
 * Binds the eight view fields of a StartUpHongbaoViewHolder to views inside one inflated item view
 * and clears them again. The constructor looks up each id in source and casts the result to the
 * field's type. unbind nulls the same fields and works only once per binding.
 */
package me.ele.marketing.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.IconView;
import me.ele.component.widget.RoundButton;
import me.ele.marketing.R;

public class StartUpHongbaoDialog$StartUpHongbaoViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private StartUpHongbaoDialog.StartUpHongbaoViewHolder target;

    @UiThread
    public StartUpHongbaoDialog$StartUpHongbaoViewHolder_ViewBinding(StartUpHongbaoDialog.StartUpHongbaoViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted field description appears in that error.
        target.money = Utils.findRequiredViewAsType(source, R.id.hongbao_money, "field 'money'", TextView.class);
        target.rule = Utils.findRequiredViewAsType(source, R.id.hongbao_rule, "field 'rule'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.hongbao_time, "field 'time'", TextView.class);
        target.tags = Utils.findRequiredViewAsType(source, R.id.hongbao_tags, "field 'tags'", IconView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.useBtn = Utils.findRequiredViewAsType(source, R.id.use_hongbao, "field 'useBtn'", RoundButton.class);
        // confirm is cast to CouponConfirmView, so the item layout must use that view class for
        // this id or binding fails here.
        target.confirm = Utils.findRequiredViewAsType(source, R.id.get, "field 'confirm'", CouponConfirmView.class);
        target.useVG = Utils.findRequiredViewAsType(source, R.id.hongbao_vg, "field 'useVG'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartUpHongbaoDialog.StartUpHongbaoViewHolder target = this.target;
        // target is cleared before the fields, so a repeated unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
