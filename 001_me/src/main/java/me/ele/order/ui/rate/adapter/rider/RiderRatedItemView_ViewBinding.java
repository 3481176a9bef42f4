/*
 * Binds the views of a rider layout that shows an existing rating, such as a level icon and text,
 * an extra tag and the user's rate text, to the fields of a RiderRatedItemView. The constructor
 * resolves each view by id from the source view and stores it in the target. unbind nulls the same
 * eleven fields and then drops the target. The two methods must be used in that order, and unbind
 * only once, because a second call throws.
 */
package me.ele.order.ui.rate.adapter.rider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.R;

public class RiderRatedItemView_ViewBinding<T extends RiderRatedItemView> implements Unbinder {
    /**
     * If set, unbind forwards its call to this hook and skips the local clearing.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Static block that reports this class to ReportUtil with two fixed ids at load time.
        ReportUtil.addClassCallTime(1949452693);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public RiderRatedItemView_ViewBinding(T target, View source) {
        this.target = target;
        target.riderAvatar = Utils.findRequiredViewAsType(source, R.id.rider_avatar, "field 'riderAvatar'", ImageView.class);
        target.anonymousHint = Utils.findRequiredViewAsType(source, R.id.anonymous_hint, "field 'anonymousHint'", TextView.class);
        target.riderName = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'riderName'", TextView.class);
        target.riderTag = Utils.findRequiredViewAsType(source, R.id.rider_tag, "field 'riderTag'", TextView.class);
        target.arriveTime = Utils.findRequiredViewAsType(source, R.id.arrive_time, "field 'arriveTime'", TextView.class);
        target.rateContentContainer = Utils.findRequiredViewAsType(source, R.id.rate_content_container, "field 'rateContentContainer'", LinearLayout.class);
        target.rateLevelIcon = Utils.findRequiredViewAsType(source, R.id.rate_level_icon, "field 'rateLevelIcon'", ImageView.class);
        target.rateLevelText = Utils.findRequiredViewAsType(source, R.id.rate_level_text, "field 'rateLevelText'", TextView.class);
        target.rateExtraTag = Utils.findRequiredViewAsType(source, R.id.rate_extra_tag, "field 'rateExtraTag'", TextView.class);
        // Uses the untyped lookup because this field is kept as a plain View, so only its presence
        // is checked.
        target.dotDashDivider = Utils.findRequiredView(source, R.id.dot_dash_divider, "field 'dotDashDivider'");
        target.userRateText = Utils.findRequiredViewAsType(source, R.id.user_rate_text, "field 'userRateText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // Guards against unbinding twice, since the target is already null after the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.riderAvatar = null;
        target.anonymousHint = null;
        target.riderName = null;
        target.riderTag = null;
        target.arriveTime = null;
        target.rateContentContainer = null;
        target.rateLevelIcon = null;
        target.rateLevelText = null;
        target.rateExtraTag = null;
        target.dotDashDivider = null;
        target.userRateText = null;
        // Set last, so the target stays available while every field is cleared.
        this.target = null;
    }
}
