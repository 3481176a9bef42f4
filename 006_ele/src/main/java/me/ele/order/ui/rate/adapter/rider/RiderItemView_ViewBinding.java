/*
 * Fills RiderItemView's view fields by finding each id under a source view, and empties them again
 * in unbind. The one-argument constructor searches the view itself. Each lookup is required, so a
 * missing id or a view of another type fails as soon as binding runs.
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

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.view.CommentInputField;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;

public class RiderItemView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind; a null value here means unbind has already run.
     */
    private RiderItemView target;

    @UiThread
    public RiderItemView_ViewBinding(RiderItemView target) {
        // RiderItemView is itself the root of its inflated layout, so it acts as both the target
        // and the view searched.
        this(target, target);
    }

    @UiThread
    public RiderItemView_ViewBinding(RiderItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view cannot be cast, and puts
        // the quoted field description in the error message.
        target.riderAvatar = Utils.findRequiredViewAsType(source, R.id.rider_avatar, "field 'riderAvatar'", ImageView.class);
        target.riderName = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'riderName'", TextView.class);
        target.arriveTime = Utils.findRequiredViewAsType(source, R.id.arrive_time, "field 'arriveTime'", TextView.class);
        target.riderTag = Utils.findRequiredViewAsType(source, R.id.rider_tag, "field 'riderTag'", TextView.class);
        target.riderRateContainer = Utils.findRequiredViewAsType(source, R.id.rider_rate_container, "field 'riderRateContainer'", LinearLayout.class);
        target.voteGroupView = Utils.findRequiredViewAsType(source, R.id.vote_group, "field 'voteGroupView'", VoteGroupView.class);
        target.tagsViewGroup = Utils.findRequiredViewAsType(source, R.id.tags_view_group, "field 'tagsViewGroup'", RiderTagsViewGroup.class);
        target.anonymousHint = Utils.findRequiredViewAsType(source, R.id.anonymous_hint, "field 'anonymousHint'", TextView.class);
        target.commentInputField = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'commentInputField'", CommentInputField.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RiderItemView target = this.target;
        // Calling unbind a second time fails here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binder drops its reference first, so later calls are caught by the guard above.
        this.target = null;

        // Nulling every field means the view no longer holds references to its children after
        // unbinding.
        target.riderAvatar = null;
        target.riderName = null;
        target.arriveTime = null;
        target.riderTag = null;
        target.riderRateContainer = null;
        target.voteGroupView = null;
        target.tagsViewGroup = null;
        target.anonymousHint = null;
        target.commentInputField = null;
    }
}
