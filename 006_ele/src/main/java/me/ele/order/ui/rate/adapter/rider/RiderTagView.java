/*
 * Draws a small rating tag that the user turns on and off by tapping. Its background follows the
 * vote state, and its text colour follows both the vote state and whether it is selected. A tap
 * flips the selection and posts EmptyInputEvent. setSelected recolours the text using the stored
 * voteState and passes the new value to the listener. setVoteState should be called before a tag
 * is selected, because the colour depends on the stored vote.
 */
package me.ele.order.ui.rate.adapter.rider;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.base.EventBus2;
import me.ele.order.R;
import me.ele.order.event.EmptyInputEvent;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;

public class RiderTagView extends AppCompatTextView {

    private final static int PADDING = DisplayUtils.dp2px(10.0f);
    private final static int VERTICAL_PADDING = DisplayUtils.dp2px(8.0f);
    /**
     * The four colours are looked up once when the class loads and are shared by every tag.
     */
    private final static int DEFAULT_TEXT_COLOR = ResourceUtils.getColor(R.color.color_9);
    private final static int DOWN_VOTE_COLOR = ResourceUtils.getColor(R.color.od_down_vote_color);
    private final static int LIKE_COLOR = ResourceUtils.getColor(R.color.od_like_color);
    private final static int UP_VOTE_COLOR = ResourceUtils.getColor(R.color.od_up_vote_color);


    /**
     * Starts as NONE. setSelected(true) has no NONE case, so selecting a tag before a vote is set
     * leaves the text colour unchanged.
     */
    private VoteGroupView.VoteState voteState = VoteGroupView.VoteState.NONE;
    private SelectStateListener selectStateListener;

    /**
     * Receives every setSelected call, including ones where the value does not change.
     */
    public interface SelectStateListener {
        void onSelectChanged(boolean isSelected);
    }


    public RiderTagView(Context context) {
        this(context, null);
    }

    public RiderTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled pixels, centered, with horizontal padding only.
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setPadding(PADDING, 0, PADDING, 0);

        setTextColor(DEFAULT_TEXT_COLOR);

        // A tap inverts the current selection through setSelected, so the colour and the listener
        // update exactly as they would for a call made in code.
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (isSelected()) {
                    setSelected(false);
                } else {
                    setSelected(true);
                }

                EventBus2.getInstance().post(new EmptyInputEvent());
            }
        });
    }


    /**
     * NONE matches no case, so the background stays as it was, but the state is still stored. The
     * state must not be null, because a switch on an enum dereferences it.
     */
    public void setVoteState(VoteGroupView.VoteState state) {
        switch (state) {
            case UP_VOTE:
                setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.od_bg_rate_up_vote_tag));
                break;
            case DOWN_VOTE:
                setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.od_bg_rate_down_vote_tag));
                break;
            case LIKE:
                setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.od_bg_rate_like_tag));
                break;
        }
        voteState = state;
    }

    @Override
    public void setSelected(boolean isSelected) {
        // The selection changes first, then the text is recoloured, and the listener is called
        // last.
        super.setSelected(isSelected);

        if (!isSelected) {
            setTextColor(DEFAULT_TEXT_COLOR);
        } else {
            switch (voteState) {
                case LIKE:
                    setTextColor(LIKE_COLOR);
                    break;
                case UP_VOTE:
                    setTextColor(UP_VOTE_COLOR);
                    break;
                case DOWN_VOTE:
                    setTextColor(DOWN_VOTE_COLOR);
                    break;
            }
        }

        // Only one listener is kept; setting a new one replaces the old one.
        if (selectStateListener != null) {
            selectStateListener.onSelectChanged(isSelected);
        }
    }


    public void setOnSelectStateChangeListener(SelectStateListener selectStateListener) {
        this.selectStateListener = selectStateListener;
    }
}
