/*
 * Finds the notice layout's five child views by id under a source view and stores them in its
 * fields, then nulls the fields on unbind. Each lookup throws if its id is absent or the view is
 * not of the expected class, naming the field in the message.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopHeaderNoticeLayout_ViewBinding implements Unbinder {
    private ShopHeaderNoticeLayout target;

    @UiThread
    public ShopHeaderNoticeLayout_ViewBinding(ShopHeaderNoticeLayout target) {
        this(target, target);
    }

    /**
     * source is the root searched; the single-argument constructor passes the layout itself.
     */
    @UiThread
    public ShopHeaderNoticeLayout_ViewBinding(ShopHeaderNoticeLayout target, View source) {
        this.target = target;
        target.vSimpleNotice = (TextView) Utils.findRequiredViewAsType(source, R.id.simple_notice, "field 'vSimpleNotice'", TextView.class);
        target.vWholeNotice = (TextView) Utils.findRequiredViewAsType(source, R.id.whole_notice, "field 'vWholeNotice'", TextView.class);
        target.vNoticeTitle = Utils.findRequiredView(source, R.id.notice_title, "field 'vNoticeTitle'");
        target.vNoticeLayout = Utils.findRequiredView(source, R.id.notice_layout, "field 'vNoticeLayout'");
        target.vMaskContainer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.mask_container, "field 'vMaskContainer'", LinearLayout.class);
    }

    @CallSuper
    public void unbind() {
        ShopHeaderNoticeLayout target = this.target;
        // Once target has been cleared by an earlier unbind, a repeat call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.vSimpleNotice = null;
        target.vWholeNotice = null;
        target.vNoticeTitle = null;
        target.vNoticeLayout = null;
        target.vMaskContainer = null;
    }
}
