/*
 * Shows three face buttons for rating an order and keeps at most one of them selected. A click
 * goes through onVoteClick, which plays the chosen face's Lottie animation, records the matching
 * VoteState and tells the registered listener. The first click after a positive setPoint also
 * posts a CoinPopupEvent on the shared event bus. When an animation ends, onAnimationEnd rewinds
 * the faces that do not belong to the current state.
 */
package me.ele.order.ui.rate.adapter.view;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.base.EventBus2;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.order.event.CoinPopupEvent;

public class VoteGroupView extends ConstraintLayout implements Animator.AnimatorListener {

    protected LottieAnimationView badFaceView;
    protected LottieAnimationView goodFaceView;
    protected LottieAnimationView excellentFaceView;

    TextView like;

    private VoteState mCurrentState = VoteState.NONE;
    private TextView mCurrentView;

    private OnVoteChangeListener mListener;

    private boolean hasShowCoinPopup;
    /**
     * Coin amount shown by the one-time popup; it stays zero until setPoint is called, and the
     * popup is then suppressed.
     */
    private int point;

    public enum VoteState {
        /**
         * Each state carries a score: 0 for none, 1 for down, 3 for like, 5 for up.
         */
        NONE(0), DOWN_VOTE(1), LIKE(3), UP_VOTE(5);

        private int point;

        VoteState(int point) {
            this.point = point;
        }

        public int getPoint() {
            return point;
        }
    }

    // Looks up the face animations and wires the three vote buttons to onVoteClick.
    void bindViews(View view) {
        like = (TextView) view.findViewById(2131298745);
        badFaceView = (LottieAnimationView) view.findViewById(2131296735);
        goodFaceView = (LottieAnimationView) view.findViewById(2131298108);
        excellentFaceView = (LottieAnimationView) view.findViewById(2131297753);

        View badButton = view.findViewById(2131297582);
        if (badButton != null) {
            // The listener casts the clicked view to TextView, so each button found here must be a
            // TextView.
            badButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVoteClick((TextView) v);
                }
            });
        }
        View likeButton = view.findViewById(2131298745);
        if (likeButton != null) {
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVoteClick((TextView) v);
                }
            });
        }
        View excellentButton = view.findViewById(2131301780);
        if (excellentButton != null) {
            excellentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVoteClick((TextView) v);
                }
            });
        }
    }

    public void onVoteClick(TextView view) {

        // Runs before the same-view check, so even a repeat click can raise the popup, but only
        // once per instance because nothing resets the flag. The anchor is the button's horizontal
        // centre and 8dp above its top; a button at x=100 and width 60 gives x=130.
        if (!hasShowCoinPopup && point > 0) {
            hasShowCoinPopup = true;
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            EventBus2.getInstance().post(new CoinPopupEvent(point, loc[0] + view.getWidth() / 2, loc[1] - DisplayUtils2.dp2px(8.0F)));
        }

        // A second click on the selected button changes nothing and does not notify the listener.
        if (mCurrentView == view) return;
        view.setSelected(true);
        if (mCurrentView != null) {
            mCurrentView.setSelected(false);
            mCurrentView.setTextColor(ResourceUtils.getColor(2131100060));
        }
        // Stops all three animations and rewinds them before the new face plays, so only one face
        // animates.
        reset();
        mCurrentView = view;

        switch (view.getId()) {
            case 2131298745: // like button
                goodFaceView.playAnimation();
                mCurrentState = VoteState.LIKE;
                mCurrentView.setTextColor(ResourceUtils.getColor(2131100318));
                break;
            case 2131301780: // excellent button
                excellentFaceView.playAnimation();
                mCurrentState = VoteState.UP_VOTE;
                mCurrentView.setTextColor(ResourceUtils.getColor(2131100335));
                break;
            case 2131297582: // bad button
                badFaceView.playAnimation();
                mCurrentState = VoteState.DOWN_VOTE;
                mCurrentView.setTextColor(ResourceUtils.getColor(2131100316));
                break;
            // Any other id leaves no button face playing, yet the view stays selected and the
            // listener still receives NONE.
            default:
                mCurrentState = VoteState.NONE;
                break;
        }

        if (mListener != null) {
            mListener.onVoteChanged(mCurrentState, view);
        }
    }

    public VoteState getVoteState() {
        return mCurrentState;
    }

    public void setOnChangeListener(OnVoteChangeListener listener) {
        mListener = listener;
    }

    /**
     * Cancels all three face animations first, then puts each back at its first frame.
     */
    private void reset() {
        badFaceView.cancelAnimation();
        goodFaceView.cancelAnimation();
        excellentFaceView.cancelAnimation();
        badFaceView.setProgress(0f);
        goodFaceView.setProgress(0f);
        excellentFaceView.setProgress(0f);
    }

    public VoteGroupView(Context context) {
        this(context, null);
    }

    public VoteGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated and bindViews run before the animator listeners are added,
        // because the face views are null until then.
        inflate(context, 2131494151, this);
        bindViews(this);

        badFaceView.addAnimatorListener(this);
        goodFaceView.addAnimatorListener(this);
        excellentFaceView.addAnimatorListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Shared by all three faces. It rewinds only the faces that differ from the current state,
        // leaving the chosen face on its last frame. NONE rewinds nothing.
        switch (mCurrentState) {
            case DOWN_VOTE:
                excellentFaceView.setProgress(0f);
                goodFaceView.setProgress(0f);
                break;
            case LIKE:
                excellentFaceView.setProgress(0f);
                badFaceView.setProgress(0f);
                break;
            case UP_VOTE:
                goodFaceView.setProgress(0f);
                badFaceView.setProgress(0f);
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public interface OnVoteChangeListener {
        void onVoteChanged(VoteState voteState, View view);
    }

    /**
     * Separate from VoteState's score; this value only feeds the coin popup.
     */
    public void setPoint(int point) {
        this.point = point;
    }
}
