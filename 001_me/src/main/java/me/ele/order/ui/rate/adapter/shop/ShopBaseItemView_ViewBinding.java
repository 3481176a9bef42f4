/*
 * Wires nine child views of a shop rating item, among them a rating bar, a sub view and a comment
 * input field, onto a ShopBaseItemView and later detaches them. Each lookup in the constructor
 * searches the given root by id and casts to the declared type, failing with an exception that
 * names the field when the view is absent or of another type. unbind reverses every assignment and
 * drops the target, so each binding can be unbound only once.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.ui.rate.adapter.view.CommentInputField;

public class ShopBaseItemView_ViewBinding<T extends ShopBaseItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1715795588);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    public T target;

    @UiThread
    public ShopBaseItemView_ViewBinding(T t, View view) {
        this.target = t;
        t.logo = Utils.findRequiredViewAsType(view, 2131298901, "field 'logo'", ImageView.class);
        t.name = Utils.findRequiredViewAsType(view, 2131299164, "field 'name'", TextView.class);
        t.checkBox = Utils.findRequiredViewAsType(view, 2131297138, "field 'checkBox'", CheckBox.class);
        t.card = Utils.findRequiredViewAsType(view, 2131297016, "field 'card'", LinearLayout.class);
        // ShopRatingBar and ShopSecondSubView need no import because they share this package.
        t.shopRatingBar = Utils.findRequiredViewAsType(view, 2131299708, "field 'shopRatingBar'", ShopRatingBar.class);
        t.ratingLevel = Utils.findRequiredViewAsType(view, 2131299713, "field 'ratingLevel'", TextView.class);
        t.secondView = Utils.findRequiredViewAsType(view, 2131300180, "field 'secondView'", ShopSecondSubView.class);
        t.commentInputField = Utils.findRequiredViewAsType(view, 2131297250, "field 'commentInputField'", CommentInputField.class);
        t.downVoteTips = Utils.findRequiredViewAsType(view, 2131297583, "field 'downVoteTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // Calling unbind twice reaches this branch, because the first call set target to null at
        // its end.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.logo = null;
            t.name = null;
            t.checkBox = null;
            t.card = null;
            t.shopRatingBar = null;
            t.ratingLevel = null;
            t.secondView = null;
            t.commentInputField = null;
            t.downVoteTips = null;
            this.target = null;
            return;
        }
    }
}
