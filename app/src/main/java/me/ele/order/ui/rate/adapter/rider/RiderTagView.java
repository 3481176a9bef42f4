/*
 * A rating tag shown as a text view that flips its selected state on each click and then posts a
 * FoodRateModifiedEvent on the shared EventBus. Its background comes from the vote state given to
 * setVoteState, and its text color is picked in setSelected from that stored state. For the
 * colored text to match the background, setVoteState must be called before the tag is selected.
 * Every setSelected call, whether from a click or from code, is passed on to the registered
 * listener.
 */
package me.ele.order.ui.rate.adapter.rider;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import me.ele.base.EventBus;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.order.R;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;

public class RiderTagView extends AppCompatTextView {

    private static final int HORIZONTAL_PADDING = DisplayUtils.dp2px(10.0F);
    private static final int VERTIAL_PADDING = DisplayUtils.dp2px(8.0F);
    private static final int NORMAL_TEXT_COLOR = ResourceUtils.getColor(R.color.color_color_course_1_99);
    private static final int DOWN_VOTE_TEXT_COLOR = ResourceUtils.getColor(R.color.color_ffb300);
    private static final int LIKE_TEXT_COLOR = ResourceUtils.getColor(R.color.color_f24a4a);
    private static final int UP_VOTE_TEXT_COLOR = ResourceUtils.getColor(R.color.color_2BD06A);

    private OnSelectStateChangeListener mListener;
    /**
     * Starts as NONE. While the state is NONE or any other value without a case, selecting the tag
     * keeps whatever text color it had before.
     */
    private VoteGroupView.VoteState mVoteState = VoteGroupView.VoteState.NONE;

    public interface OnSelectStateChangeListener {
        void onStateChanged(boolean isOnSelected);
    }

    public RiderTagView(Context context) {
        this(context, null);
    }

    public RiderTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setPadding(HORIZONTAL_PADDING, 0, HORIZONTAL_PADDING, 0);
        setTextColor(NORMAL_TEXT_COLOR);
        // A click only toggles the selection. setSelected then recolors the text and calls the
        // listener before the event is posted.
        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (RiderTagView.this.isSelected()) {
                    RiderTagView.this.setSelected(false);
                } else {
                    RiderTagView.this.setSelected(true);
                }
                EventBus.getInstance().post(new FoodRateModifiedEvent());
            }
        });
    }

    /**
     * This only swaps the background. An already selected tag keeps its old text color until
     * setSelected runs again.
     */
    public void setVoteState(VoteGroupView.VoteState state) {
        switch (state) {
            case DOWN_VOTE:
                setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.commet_item_shape_down_vote));
                break;
            case LIKE:
                setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.commet_item_shape_like));
                break;
            case UP_VOTE:
                setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.commet_item_shape_up_vote));
                break;
            default:
                break;
        }
        // The state is stored even when no case matches, and the previous background is then left
        // in place.
        mVoteState = state;
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call comes first, so isSelected() already returns the new value when the
        // listener runs.
        super.setSelected(selected);
        if (!selected) {
            setTextColor(NORMAL_TEXT_COLOR);
        } else {
            switch (mVoteState) {
                case DOWN_VOTE:
                    setTextColor(DOWN_VOTE_TEXT_COLOR);
                    break;
                case LIKE:
                    setTextColor(LIKE_TEXT_COLOR);
                    break;
                case UP_VOTE:
                    setTextColor(UP_VOTE_TEXT_COLOR);
                    break;
                default:
                    break;
            }
        }
        // The listener fires on every call, including calls that pass the value already in effect
        // and calls made by the framework or by code.
        if (mListener != null) {
            mListener.onStateChanged(selected);
        }
    }

    public void setOnSelectStateChangeListener(OnSelectStateChangeListener listener) {
        mListener = listener;
    }
}
