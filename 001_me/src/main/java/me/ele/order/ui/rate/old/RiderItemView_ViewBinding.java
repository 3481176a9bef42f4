/*
 * Wires the views of a rider rating row into the fields of a RiderItemView, and later clears them.
 * The constructor finds each view in the given source by resource id and assigns it to the target.
 * Unbind sets the same fields to null and drops the target, and it may succeed only once per
 * binding. When the static $ipChange hook is set, unbind hands the call to that hook instead.
 */
package me.ele.order.ui.rate.old;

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
import me.ele.order.ui.rate.adapter.rider.RiderTagsViewGroup;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;

public class RiderItemView_ViewBinding<T extends RiderItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    /**
     * Holds the view whose fields were filled; it becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    public T target;

    static {
        // Reports to ReportUtil when the class is initialized, before any binding is built.
        ReportUtil.addClassCallTime(822423086);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public RiderItemView_ViewBinding(T t, View source) {
        this.target = t;
        // findRequiredViewAsType throws if the id is absent from source or the view is of another
        // type, so a layout missing any of these ids fails here; the quoted field name goes into
        // that error message.
        t.riderAvatar = (ImageView) Utils.findRequiredViewAsType(source, R.id.rider_avatar, "field 'riderAvatar'",
                ImageView.class);
        t.riderName = (TextView) Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'riderName'",
                TextView.class);
        t.arriveTime = (TextView) Utils.findRequiredViewAsType(source, R.id.arrive_time, "field 'arriveTime'",
                TextView.class);
        t.riderTag = (TextView) Utils.findRequiredViewAsType(source, R.id.rider_tag, "field 'riderTag'",
                TextView.class);
        t.riderRateContainer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.rider_rate_container,
                "field 'riderRateContainer'", LinearLayout.class);
        t.voteGroupView = (VoteGroupView) Utils.findRequiredViewAsType(source, R.id.vote_group_view, "field 'voteGroupView'",
                VoteGroupView.class);
        t.tagsViewGroup = (RiderTagsViewGroup) Utils.findRequiredViewAsType(source, R.id.rider_tags_view_group,
                "field 'tagsViewGroup'", RiderTagsViewGroup.class);
        t.anonymousHint = (TextView) Utils.findRequiredViewAsType(source, R.id.anonymous_hint, "field 'anonymousHint'",
                TextView.class);
        t.commentInputField = (CommentInputField) Utils.findRequiredViewAsType(source, R.id.comment_input_field,
                "field 'commentInputField'", CommentInputField.class);
        t.downVoteTips = (TextView) Utils.findRequiredViewAsType(source, R.id.down_vote_tips, "field 'downVoteTips'",
                TextView.class);
        t.timeChanger = (TextView) Utils.findRequiredViewAsType(source, R.id.arrive_time_changer, "field 'timeChanger'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // With no hook installed, the fields are cleared locally; otherwise the dispatch below
        // runs with this binding as its only argument.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t == null) {
                // A second unbind lands here, because the first one set target to null.
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.riderAvatar = null;
            t.riderName = null;
            t.arriveTime = null;
            t.riderTag = null;
            t.riderRateContainer = null;
            t.voteGroupView = null;
            t.tagsViewGroup = null;
            t.anonymousHint = null;
            t.commentInputField = null;
            t.downVoteTips = null;
            t.timeChanger = null;
            // Releasing the target stops this binding from keeping the view reachable and marks it
            // as cleared.
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
