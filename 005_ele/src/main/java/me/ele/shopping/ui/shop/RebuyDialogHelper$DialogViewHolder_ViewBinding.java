/*
 * Connects a rebuy dialog's DialogViewHolder to five views found by id under source: two subtitle
 * texts, the container of the second subtitle, the rebuy content text and the food ListView. Each
 * lookup throws if the view is missing or has the wrong type; the first subtitle must be a
 * SpanTextView and the container may be any ViewGroup. unbind clears all five fields and the
 * target, and throws on a second call.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class RebuyDialogHelper$DialogViewHolder_ViewBinding implements Unbinder {
    private RebuyDialogHelper.DialogViewHolder target;

    @UiThread
    public RebuyDialogHelper$DialogViewHolder_ViewBinding(RebuyDialogHelper.DialogViewHolder target, View source) {
        this.target = target;
        target.subTitle1TV = Utils.findRequiredViewAsType(source, R.id.sub_title1, "field 'subTitle1TV'", SpanTextView.class);
        target.subTitle2Container = Utils.findRequiredViewAsType(source, R.id.sub_title2_container, "field 'subTitle2Container'", ViewGroup.class);
        target.subTitle2TV = Utils.findRequiredViewAsType(source, R.id.sub_title2, "field 'subTitle2TV'", TextView.class);
        target.rebuyContentTV = Utils.findRequiredViewAsType(source, R.id.rebuy_content, "field 'rebuyContentTV'", TextView.class);
        target.foodListLV = Utils.findRequiredViewAsType(source, R.id.list, "field 'foodListLV'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RebuyDialogHelper.DialogViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.subTitle1TV = null;
        target.subTitle2Container = null;
        target.subTitle2TV = null;
        target.rebuyContentTV = null;
        target.foodListLV = null;
    }
}
