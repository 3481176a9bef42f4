/*
 * Shows a small text tag for rating a rider that toggles selection on each tap, tinting its text
 * by the current vote state, and posts an ActionChangedEvent on the shared event bus after every
 * toggle. setVoteState picks the background drawable and records the state that the click handler
 * later reads for the selected color.
 */
package me.ele.order.ui.newrate.adapter.rider;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.ResourceUtils;
import me.ele.base.EventBusHolder;
import me.ele.order.R;
import me.ele.order.event.ActionChangedEvent;
import me.ele.order.ui.newrate.adapter.view.VoteGroupView;

public class RiderTagView extends AppCompatTextView {

    /**
     * Sizes and colors are resolved once when the class loads and are shared by every tag.
     */
    private static final int horizontalPadding = DisplayUtils.dp2px(10);
    private static final int verticalPadding = DisplayUtils.dp2px(8);
    private static final int NORMAL_TEXT_COLOR = ResourceUtils.getColor(R.color.color_9);

    private static final int DOWN_VOTE_COLOR = ResourceUtils.getColor(R.color.od_down_vote_color);
    private static final int LIKE_COLOR = ResourceUtils.getColor(R.color.od_like_color);
    private static final int UP_VOTE_COLOR = ResourceUtils.getColor(R.color.od_up_vote_color);

    /**
     * Read by the click handler, so a tag selected before any setVoteState call keeps the normal
     * text color.
     */
    private VoteGroupView.VoteState voteState = VoteGroupView.VoteState.NONE;

    public RiderTagView(Context context) {
        this(context, null);
    }

    public RiderTagView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        // Only the sides get padding; the top and bottom are zero.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setTextColor(NORMAL_TEXT_COLOR);

        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A tap flips the selected flag: deselecting restores the normal color, and
                // selecting applies the color for voteState.
                if (isSelected()) {
                    setSelected(false);
                    setTextColor(NORMAL_TEXT_COLOR);
                } else {
                    setSelected(true);
                    // NONE has no case, so a tag selected in that state keeps its current text
                    // color.
                    switch (voteState) {
                        case DOWN_VOTE:
                            setTextColor(DOWN_VOTE_COLOR);
                            break;
                        case LIKE:
                            setTextColor(LIKE_COLOR);
                            break;
                        case UP_VOTE:
                            setTextColor(UP_VOTE_COLOR);
                            break;
                    }
                }
                // Posted on both select and deselect, so listeners see every change.
                EventBusHolder.getInstance().post(new ActionChangedEvent());
            }
        });
    }

    /**
     * NONE matches no case and leaves the old background in place. Only the background changes
     * here; an already selected tag keeps its text tint until its next tap.
     */
    public void setVoteState(VoteGroupView.VoteState state) {
        switch (state) {
            case DOWN_VOTE:
                setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.od_bg_rate_down_vote_tag));
                break;
            case LIKE:
                setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.od_bg_rate_like_tag));
                break;
            case UP_VOTE:
                setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.od_bg_rate_up_vote_tag));
                break;
        }
        voteState = state;
    }
}
