/*
 * Connects the views of a PayMethodViewHolder2 to a source view and later releases them. The
 * constructor finds seven views by resource id and stores each one in a field of the target, typed
 * as TextView, ViewGroup, ImageView or plain View. unbind sets the same seven fields to null and
 * drops its reference to the target. The binding can be cleared only once: the first unbind leaves
 * target null, and a second unbind throws.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;

public class PayMethodViewHolder2_ViewBinding<T extends PayMethodViewHolder2> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(-642956767);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Stays non-null from construction until unbind. unbind uses its null value to detect that the
     * bindings were already cleared.
     */
    public T target;

    @UiThread
    public PayMethodViewHolder2_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required. Butter Knife puts the quoted field name in the error it throws
        // when the id is missing or the view has a different type.
        target.payMethodName = Utils.findRequiredViewAsType(source, R.id.tv_pay_method_name, "field 'payMethodName'", TextView.class);
        target.payDescription = Utils.findRequiredViewAsType(source, R.id.tv_pay_description, "field 'payDescription'", TextView.class);
        target.payDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.ll_pay_description_container, "field 'payDescriptionContainer'", ViewGroup.class);
        target.payDescriptionImage = Utils.findRequiredViewAsType(source, R.id.iv_pay_description_image, "field 'payDescriptionImage'", ImageView.class);
        target.statusView = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'statusView'", ImageView.class);
        target.payMethodImage = Utils.findRequiredViewAsType(source, R.id.iv_pay_method_image, "field 'payMethodImage'", ImageView.class);
        // The divider needs no specific view type, so it uses the untyped required lookup.
        target.dividerItem = Utils.findRequiredView(source, R.id.divider_item, "field 'dividerItem'");
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T target = this.target;
        // A second unbind call arrives here because the first one set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.payMethodName = null;
        target.payDescription = null;
        target.payDescriptionContainer = null;
        target.payDescriptionImage = null;
        target.statusView = null;
        target.payMethodImage = null;
        target.dividerItem = null;

        // Dropping the target last makes this binding unusable, so it cannot write to the holder
        // again.
        this.target = null;
    }
}
