/*
 * Three-choice satisfaction selector. Each of three labels is paired with a Lottie face animation.
 * Tapping a label plays its face, recolours it and reports the new VoteState to a listener. A
 * shared switch decides the starting state: either LIKE preselected with its face at full
 * progress, or NONE with nothing chosen. When an animation ends, the other two faces are reset to
 * progress zero, so only the chosen face stays drawn.
 */
package me.ele.order.ui.rate.adapter.view;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.ResourceUtil;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.utils.RatingSwitches;

public class VoteGroupView extends ConstraintLayout implements Animator.AnimatorListener {

    @BindView(R.id.point)
    protected LottieAnimationView goodFaceView;

    @BindView(R.id.txt_sku_prop_name)
    protected LottieAnimationView excellentFaceView;

    @BindView(R.id.sort_view)
    protected LottieAnimationView badFaceView;
    @BindView(R.id.flow_layout_container)
    TextView like;
    /**
     * Must agree with the constructor's preselection; both read the same switch.
     */
    private VoteState voteState = RatingSwitches.isLikeDefault() ? VoteState.LIKE : VoteState.NONE;
    private TextView selectedVote;
    private OnVoteChangeListener changeListener;

    public VoteGroupView(Context context) {
        this(context, null);
    }

    public VoteGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_vote_group, this);
        ViewInjector.inject(this);
        if (RatingSwitches.isLikeDefault()) {
            selectedVote = like;
            selectedVote.setTextColor(ResourceUtil.getColor(R.color.od_like_color));
            goodFaceView.setProgress(1.0f);
        }
        // The middle label's wording also depends on the switch.
        like.setText(RatingSwitches.isLikeDefault() ? "满意" : "一般");
        // Listens to all three faces so onAnimationEnd can reset the unchosen ones.
        badFaceView.addAnimatorListener(this);
        goodFaceView.addAnimatorListener(this);
        excellentFaceView.addAnimatorListener(this);

    }

    @OnClick({R.id.down_vote, R.id.like, R.id.up_vote})
    public void onVoteClick(TextView textView) {
        // Tapping the already selected label does nothing and fires no callback.
        if (selectedVote != textView) {
            textView.setSelected(true);
            if (selectedVote != null) {
                selectedVote.setSelected(false);
                selectedVote.setTextColor(ResourceUtil.getColor(R.color.color_9));
            }

            // Stops and zeroes every face before the new one plays, so two faces never animate at
            // once.
            cancelAnimations();
            selectedVote = textView;

            int id = textView.getId();
            if (id == R.id.down_vote) {
                badFaceView.playAnimation();
                voteState = VoteState.DOWN_VOTE;
                selectedVote.setTextColor(ResourceUtil.getColor(R.color.od_down_vote_color));
            } else if (id == R.id.like) {
                goodFaceView.playAnimation();
                voteState = VoteState.LIKE;
                selectedVote.setTextColor(ResourceUtil.getColor(R.color.od_like_color));
            } else if (id == R.id.up_vote) {
                excellentFaceView.playAnimation();
                voteState = VoteState.UP_VOTE;
                selectedVote.setTextColor(ResourceUtil.getColor(R.color.od_up_vote_color));
            } else {
                // The tapped label still becomes selectedVote here, with no colour change.
                voteState = VoteState.NONE;
            }

            // The listener sees voteState after it has been updated.
            if (changeListener != null) {
                changeListener.onVoteChanged(voteState);
            }
        }
    }

    public VoteState getVoteState() {
        return voteState;
    }

    public void setOnChangeListener(OnVoteChangeListener listener) {
        changeListener = listener;
    }

    private void cancelAnimations() {
        badFaceView.cancelAnimation();
        goodFaceView.cancelAnimation();
        excellentFaceView.cancelAnimation();
        badFaceView.setProgress(0f);
        goodFaceView.setProgress(0f);
        excellentFaceView.setProgress(0f);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // NONE matches no case and resets nothing.
        switch (voteState) {
            case DOWN_VOTE:
                goodFaceView.setProgress(0f);
                excellentFaceView.setProgress(0f);
                break;
            case LIKE:
                badFaceView.setProgress(0f);
                excellentFaceView.setProgress(0f);
                break;
            case UP_VOTE:
                badFaceView.setProgress(0f);
                goodFaceView.setProgress(0f);
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Points feed CommentInputField.onPointChanged, where 3 or more counts as positive.
     */
    public enum VoteState {
        NONE(0),
        DOWN_VOTE(2),
        LIKE(4),
        UP_VOTE(5);

        private int point;

        VoteState(int point) {
            this.point = point;
        }

        public int getPoint() {
            return point;
        }
    }

    /**
     * Called only when the selection actually changes.
     */
    public interface OnVoteChangeListener {
        void onVoteChanged(VoteState state);
    }
}
