/*
 * Binds seventeen child views of an OrderStatusView to its fields: status text, an avatar, an
 * action container, take-meal views, refund views and a misc-info container. The views are found
 * in one root view. The constructor must run on the UI thread before the target reads any of these
 * fields. unbind then nulls every one of them and the stored target, and only the first unbind
 * succeeds.
 */
package me.ele.order.ui.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.image.EleImageView;

public class OrderStatusView_ViewBinding<T extends OrderStatusView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-341741638);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public OrderStatusView_ViewBinding(T target, View view) {
        // The target is recorded before any lookup. If a lookup below throws, the fields set
        // before it stay assigned on the target.
        this.target = target;
        // Both indicator and takeMeal use findRequiredView without a type, so they are typed only
        // as View.
        target.indicator = Utils.findRequiredView(view, R.id.indicator, "field 'indicator'");
        target.statusTips = Utils.findRequiredViewAsType(view, R.id.status_tips, "field 'statusTips'", TextView.class);
        target.statusName = Utils.findRequiredViewAsType(view, R.id.status_name, "field 'statusName'", TextView.class);
        target.onTimeDesc = Utils.findRequiredViewAsType(view, R.id.on_time_desc, "field 'onTimeDesc'", TextView.class);
        target.descView = Utils.findRequiredViewAsType(view, R.id.desc, "field 'descView'", TextView.class);
        target.descSecond = Utils.findRequiredViewAsType(view, R.id.desc_second, "field 'descSecond'", TextView.class);
        // Each lookup requires an exact-or-subclass match. For example, R.id.avatar must be an
        // EleImageView, or construction throws an IllegalStateException naming field 'avatar'.
        target.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", EleImageView.class);
        // actionView is held as a ViewGroup, so the target can add or remove children in it.
        target.actionView = Utils.findRequiredViewAsType(view, R.id.actions, "field 'actionView'", ViewGroup.class);
        target.taobaoTips = Utils.findRequiredViewAsType(view, R.id.order_taobao_tip, "field 'taobaoTips'", TextView.class);
        target.takeMeal = Utils.findRequiredView(view, R.id.take_meal_container, "field 'takeMeal'");
        target.takeMealCode = Utils.findRequiredViewAsType(view, R.id.take_meal_code, "field 'takeMealCode'", TextView.class);
        target.riderTag = Utils.findRequiredViewAsType(view, R.id.rider_tag, "field 'riderTag'", TextView.class);
        target.refundContainer = Utils.findRequiredViewAsType(view, R.id.refund_container, "field 'refundContainer'", LinearLayout.class);
        target.refundTitleText = Utils.findRequiredViewAsType(view, R.id.refund_title_text, "field 'refundTitleText'", TextView.class);
        target.refundStatusText = Utils.findRequiredViewAsType(view, R.id.refund_status_text, "field 'refundStatusText'", TextView.class);
        target.refundDescText = Utils.findRequiredViewAsType(view, R.id.refund_desc_text, "field 'refundDescText'", TextView.class);
        target.miscInfosContainer = Utils.findRequiredViewAsType(view, R.id.misc_infos_container, "field 'miscInfosContainer'", LinearLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Dispatch returns early, so target and all fields keep their references.
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T boundTarget = this.target;
        if (boundTarget != null) {
            // The fields are cleared in the same order they were assigned. Any field added to the
            // constructor needs a matching null here, or the target keeps holding that view after
            // unbind.
            boundTarget.indicator = null;
            boundTarget.statusTips = null;
            boundTarget.statusName = null;
            boundTarget.onTimeDesc = null;
            boundTarget.descView = null;
            boundTarget.descSecond = null;
            boundTarget.avatar = null;
            boundTarget.actionView = null;
            boundTarget.taobaoTips = null;
            boundTarget.takeMeal = null;
            boundTarget.takeMealCode = null;
            boundTarget.riderTag = null;
            boundTarget.refundContainer = null;
            boundTarget.refundTitleText = null;
            boundTarget.refundStatusText = null;
            boundTarget.refundDescText = null;
            boundTarget.miscInfosContainer = null;
            this.target = null;
            return;
        }
        // Reached when target is already null, that is, on any unbind after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
