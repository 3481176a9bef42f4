/*
 * Binds the views of a rider rating layout to the fields of a RiderItemView and later releases
 * them. The constructor finds each child of the source view by resource id, checks its class and
 * stores it in the matching target field. unbind sets those same eleven fields to null and then
 * drops the target. Each binding should be unbound once, after construction: a second call finds
 * no target and throws.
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
import me.ele.order.ui.rate.adapter.view.CommentInputField;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;

public class RiderItemView_ViewBinding<T extends RiderItemView> implements Unbinder {
    /**
     * When this hook is set, unbind passes its call to it and returns without clearing any field
     * itself.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Runs once when the class loads and passes two fixed ids to ReportUtil.
        ReportUtil.addClassCallTime(322051649);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public RiderItemView_ViewBinding(T target, View source) {
        this.target = target;
        target.riderAvatar = Utils.findRequiredViewAsType(source, R.id.rider_avatar, "field 'riderAvatar'", ImageView.class);
        target.riderName = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'riderName'", TextView.class);
        target.arriveTime = Utils.findRequiredViewAsType(source, R.id.arrive_time, "field 'arriveTime'", TextView.class);
        target.riderTag = Utils.findRequiredViewAsType(source, R.id.rider_tag, "field 'riderTag'", TextView.class);
        target.riderRateContainer = Utils.findRequiredViewAsType(source, R.id.rider_rate_container, "field 'riderRateContainer'", LinearLayout.class);
        target.voteGroupView = Utils.findRequiredViewAsType(source, R.id.vote_group, "field 'voteGroupView'", VoteGroupView.class);
        target.tagsViewGroup = Utils.findRequiredViewAsType(source, R.id.rider_tag_group, "field 'tagsViewGroup'", RiderTagsViewGroup.class);
        target.anonymousHint = Utils.findRequiredViewAsType(source, R.id.anonymous_hint, "field 'anonymousHint'", TextView.class);
        target.commentInputField = Utils.findRequiredViewAsType(source, R.id.comment_input_field, "field 'commentInputField'", CommentInputField.class);
        target.downVoteTips = Utils.findRequiredViewAsType(source, R.id.down_vote_tips, "field 'downVoteTips'", TextView.class);
        target.timeChanger = Utils.findRequiredViewAsType(source, R.id.time_changer, "field 'timeChanger'", TextView.class);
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
        // A null target means unbind already ran, so a repeated call throws rather than passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.riderAvatar = null;
        target.riderName = null;
        target.arriveTime = null;
        target.riderTag = null;
        target.riderRateContainer = null;
        target.voteGroupView = null;
        target.tagsViewGroup = null;
        target.anonymousHint = null;
        target.commentInputField = null;
        target.downVoteTips = null;
        target.timeChanger = null;
        // Clearing the target last turns it into the marker that the check above tests.
        this.target = null;
    }
}
