/*
 * A three-option rating picker. Tapping one of three text labels marks it selected, recolours it,
 * plays a matching Lottie face animation and reports the new VoteState to a registered listener.
 * The constructor inflates the layout and binds the views, then starts in the LIKE state with the
 * like label coloured and the good face shown complete. Each tap rewinds all faces before the
 * chosen one plays. When any face's animation ends, the two faces that don't match the current
 * state are cleared.
 */
package me.ele.order.ui.newrate.adapter.view;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.base.ViewInjector;
import me.ele.ResourceUtils;
import me.ele.order.R;

public class VoteGroupView extends ConstraintLayout implements Animator.AnimatorListener {

    @BindView(R.id.camera_optimize_view_internal)
    TextView like;
    @BindView(R.id.bad_face_view)
    protected LottieAnimationView badFaceView;
    @BindView(R.id.good_face_view)
    protected LottieAnimationView goodFaceView;
    @BindView(R.id.excellent_face_view)
    protected LottieAnimationView excellentFaceView;
    /**
     * Starts as LIKE to match the label and face that the constructor shows as selected.
     */
    private VoteState voteState = VoteState.LIKE;
    private TextView selectedView;
    private VoteChangeListener listener;

    public VoteGroupView(Context context) {
        this(context, null);
    }

    public VoteGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_vote_group, this);
        // Must run before the lines below, because the bound fields stay null until injection
        // fills them.
        ViewInjector.inject(this);

        selectedView = like;
        selectedView.setTextColor(ResourceUtils.getColor(R.color.od_like_color));
        // Progress 1.0 jumps the good face to its last frame without playing it, matching the
        // default LIKE state.
        goodFaceView.setProgress(1.0f);
        badFaceView.addAnimatorListener(this);
        goodFaceView.addAnimatorListener(this);
        excellentFaceView.addAnimatorListener(this);
    }

    @OnClick({R.id.down_vote, R.id.like, R.id.up_vote})
    public void onVoteClick(TextView currentView) {
        // A tap on the label already selected does nothing, so the face does not restart and the
        // listener is not called twice.
        if (selectedView == currentView)
            return;
        currentView.setSelected(true);

        if (selectedView != null) {
            selectedView.setSelected(false);
            // The label being left goes back to the neutral colour before the new one is coloured.
            selectedView.setTextColor(ResourceUtils.getColor(R.color.color_9));
        }

        // All faces are stopped and rewound, so only the newly chosen face animates from its first
        // frame.
        resetAnimations();

        selectedView = currentView;
        int id = selectedView.getId();
        if (id == R.id.down_vote) {
            badFaceView.playAnimation();
            voteState = VoteState.DOWN_VOTE;
            selectedView.setTextColor(ResourceUtils.getColor(R.color.od_down_vote_color));
        } else if (id == R.id.like) {
            goodFaceView.playAnimation();
            voteState = VoteState.LIKE;
            selectedView.setTextColor(ResourceUtils.getColor(R.color.od_like_color));
        } else if (id == R.id.up_vote) {
            excellentFaceView.playAnimation();
            voteState = VoteState.UP_VOTE;
            selectedView.setTextColor(ResourceUtils.getColor(R.color.od_up_vote_color));
        } else {
            // A label with any other id gets NONE, plays no face and keeps its current colour,
            // though it is still marked selected.
            voteState = VoteState.NONE;
        }
        // The listener is optional, and it is called after voteState changes, so getVoteState
        // inside the callback returns the new value.
        if (listener != null) {
            listener.onVoteChanged(voteState);
        }
    }

    public VoteState getVoteState() {
        return voteState;
    }

    public void setOnChangeListener(VoteChangeListener listener) {
        this.listener = listener;
    }

    private void resetAnimations() {
        badFaceView.cancelAnimation();
        goodFaceView.cancelAnimation();
        excellentFaceView.cancelAnimation();

        badFaceView.setProgress(0);
        goodFaceView.setProgress(0);
        excellentFaceView.setProgress(0);
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Every face shares this listener, so the end of any one animation clears the two faces
        // not matching the state. For example, after UP_VOTE only the excellent face keeps its
        // frame.
        switch (voteState) {
            case UP_VOTE: {
                badFaceView.setProgress(0);
                goodFaceView.setProgress(0);
                break;
            }
            case LIKE: {
                badFaceView.setProgress(0);
                excellentFaceView.setProgress(0);
                break;
            }
            case DOWN_VOTE: {
                goodFaceView.setProgress(0);
                excellentFaceView.setProgress(0);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    public interface VoteChangeListener {

        void onVoteChanged(VoteState voteState);
    }

    /**
     * Each state carries a fixed integer from getPoint: NONE 0, DOWN_VOTE 2, LIKE 4 and UP_VOTE 5.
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
}
