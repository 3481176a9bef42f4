/*
 * Shows a label that can swap between two texts in a loop: the view tips to -7 degrees and back
 * while the text fades out, changes and fades back in. The combined AnimatorSet restarts itself
 * from onAnimationEnd, so it loops until something removes its listener. The end listener on the
 * first rotation swaps the text and starts a width animation. setData chooses between static text
 * and alternating text, and onVisibilityChanged stops the loop when the view is hidden and starts
 * it again when the view is shown.
 */
package me.ele.tabcontainer.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public class TextAnimView extends LinearLayout implements Animator.AnimatorListener {

    private static final String TAG = "TextAnimView";

    private TextView mTextView;

    private AnimatorSet mAnimatorSet;

    /**
     * Read when the view becomes visible again, to decide whether the loop should restart.
     */
    private boolean isDynamic;
    /**
     * Hold the two alternating texts. r1's end listener compares the shown text with them to
     * choose which one comes next.
     */
    private String markTextOne = "";
    private String markTextTwo = "";
    /**
     * Built in setData from the measured text widths: widthAnimator1 goes from the width of text
     * one to the width of text two, and widthAnimator2 goes back.
     */
    private ObjectAnimator widthAnimator1;
    private ObjectAnimator widthAnimator2;

    public TextAnimView(Context context) {
        super(context);

        initView(context);
    }

    public TextAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public TextAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_text_anim, this);

        mTextView = findViewById(R.id.view_text_anim_tv);

        initAnimal();
    }

    private void initAnimal() {

        float scale = getResources().getDisplayMetrics().density;
        this.setPivotX(0);
        // The rotation pivot is the left edge, 24dp down; on a density-2 screen that is 48px.
        this.setPivotY(24 * scale);

        ObjectAnimator r1 = ObjectAnimator.ofFloat(this, "rotation", 0f, -7f);
        ObjectAnimator r2 = ObjectAnimator.ofFloat(this, "rotation", -7f, 0f);

        ObjectAnimator a1 = ObjectAnimator.ofFloat(mTextView, "alpha", 1f, 0f);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(mTextView, "alpha", 0f, 1f);

        r1.setDuration(300);
        r2.setDuration(300);
        a1.setDuration(200);
        a2.setDuration(200);

        // a1 runs from 0 to 200ms. With this delay, a2 runs from 400 to 600ms, so both chains last
        // 600ms, like the two 300ms rotations.
        a2.setStartDelay(200);

        AnimatorSet rotationAS = new AnimatorSet();
        rotationAS.playSequentially(r1, r2);

        AnimatorSet alphaAS = new AnimatorSet();
        alphaAS.playSequentially(a1, a2);

        mAnimatorSet = new AnimatorSet();

        mAnimatorSet.play(rotationAS).with(alphaAS);

        mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        // Only the first run waits 400ms. onAnimationEnd sets 1400ms for each later run.
        mAnimatorSet.setStartDelay(400);

        mAnimatorSet.addListener(this);

        r1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Called at 300ms. The text has been fully faded since 200ms, so a change here is
                // not seen.
                if (TextUtils.isEmpty(mTextView.getText())) {
                    return;
                }

                if (mTextView.getText().equals(markTextOne)) {

                    if (widthAnimator1 != null) {
                        widthAnimator1.start();
                    }

                    // The new text is set at about 350ms, before a2 fades it back in at 400ms. The
                    // width animation runs from 300 to 400ms.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTextView.setText(markTextTwo);
                        }
                    }, 50);

                } else if (mTextView.getText().equals(markTextTwo)) {
                    if (widthAnimator2 != null) {
                        widthAnimator2.start();
                    }

                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTextView.setText(markTextOne);
                        }
                    }, 50);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setData(boolean isDynamic, String... data) {

        // Hidden when there is no data or the first text is empty. The other fields and the
        // animations are left as they were.
        if (data.length == 0) {
            setVisibility(GONE);
            return;
        } else if (TextUtils.isEmpty(data[0])) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        this.isDynamic = isDynamic;

        // Static mode needs exactly one text and isDynamic false. Combinations that fit neither
        // branch only update visibility and isDynamic.
        if (data.length == 1 && !isDynamic) {
            mTextView.setText(data[0]);

            if (mAnimatorSet != null) {
                // Listeners are removed before cancel because cancel also fires onAnimationEnd,
                // and onAnimationEnd would restart the set.
                mAnimatorSet.removeAllListeners();
                mAnimatorSet.cancel();
            }

        } else if (data.length > 1 && isDynamic) {

            markTextOne = data[0];
            markTextTwo = data[1];

            // An empty second text stops the loop, but text one is still shown below.
            if (TextUtils.isEmpty(data[1])) {
                if (mAnimatorSet != null) {
                    mAnimatorSet.removeAllListeners();
                    mAnimatorSet.cancel();
                }
            } else {

                // Widths are measured with the TextView's current paint, in pixels, and truncated
                // to int.
                int width1 = (int)mTextView.getPaint().measureText(markTextOne);
                int width2 = (int)mTextView.getPaint().measureText(markTextTwo);

                widthAnimator1 = ObjectAnimator.ofInt(mTextView, "width", width1, width2);
                widthAnimator2 = ObjectAnimator.ofInt(mTextView, "width", width2, width1);

                widthAnimator1.setDuration(100);
                widthAnimator2.setDuration(100);

                widthAnimator1.setInterpolator(new DecelerateInterpolator());
                widthAnimator2.setInterpolator(new DecelerateInterpolator());

                if (mAnimatorSet != null) {
                    mAnimatorSet.start();
                }
            }

            // Run last, so the shown text starts as text one, which r1's end listener expects on
            // the first cycle.
            mTextView.setText(markTextOne);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (mAnimatorSet == null) {
            return;
        } else {
            if (visibility != VISIBLE) {
                // As in setData, the listener is removed first so that cancel does not restart the
                // loop; showing the view again re-adds it.
                mAnimatorSet.removeAllListeners();
                mAnimatorSet.cancel();

                if (widthAnimator1 != null && widthAnimator2 != null) {
                    widthAnimator1.removeAllListeners();
                    widthAnimator2.removeAllListeners();
                    widthAnimator1.cancel();
                    widthAnimator2.cancel();
                }

            } else if (!mAnimatorSet.isRunning() && isDynamic) {
                // Re-added because hiding the view, or setData, may have removed it. Without it
                // the set would run once and then stop.
                mAnimatorSet.addListener(this);
                mAnimatorSet.start();

                if (widthAnimator1 != null && widthAnimator2 != null) {
                    widthAnimator1.start();
                    widthAnimator2.start();
                }
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Restarts the whole set 1400ms after it ends; it is attached only to mAnimatorSet, so
        // only the set loops.
        animation.setStartDelay(1400);

        animation.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
