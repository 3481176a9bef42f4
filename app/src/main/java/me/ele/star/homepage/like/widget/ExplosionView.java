/*
 * A frame layout that flips a checked flag on each tap and, when the flag turns on, plays a burst:
 * a CircleView's outer and inner circles grow, a DotsView spreads, and the star image pops back in
 * with overshoot. init inflates the layout, binds the three children and registers this view as
 * its own click listener. onTouchEvent tracks the pressed state itself and calls performClick on
 * release, which reaches onClick. An optional AnimatorListener set through setAnimationListener
 * receives the burst's callbacks.
 */
package me.ele.star.homepage.like.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.star.homepage.R;

public class ExplosionView extends FrameLayout implements View.OnClickListener {
    public static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    public static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * A tension of 4 makes the star's scale swing past 1 before it settles, giving the pop.
     */
    public static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    public ImageView ivStar;
    public DotsView vDotsView;
    public CircleView vCircle;

    /**
     * Toggled on every click; only the false-to-true change starts a burst, and turning it off
     * just cancels the running set.
     */
    public boolean isChecked;
    /**
     * The last burst, kept so the next click can cancel it; null until the first check.
     */
    public AnimatorSet animatorSet;

    /**
     * May be null; every forwarding callback checks it first.
     */
    public Animator.AnimatorListener mlistener;

    public void setAnimationListener(Animator.AnimatorListener mlistener) {
        // When InstantFixClassMap returns a non-null IncrementalChange for this method's id, the
        // call goes to it and the local body is skipped; the same guard opens the other methods.
        IncrementalChange change = InstantFixClassMap.get(14528, 72914);
        if (change != null) {
            change._access$dispatch(72914, this, mlistener);
            return;
        }

        this.mlistener = mlistener;
    }

    public ExplosionView(Context context) {
        super(context);
        InstantFixClassMap.get(14528, 72915);

        init();
    }

    public ExplosionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InstantFixClassMap.get(14528, 72916);

        init();
    }

    public ExplosionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InstantFixClassMap.get(14528, 72917);

        init();
    }

    private void init() {
        IncrementalChange change = InstantFixClassMap.get(14528, 72918);
        if (change != null) {
            change._access$dispatch(72918, this);
            return;
        }

        // attachToRoot is true, so the inflated children are added straight into this frame; the
        // layout must contain ivStar, vDotsView and vCircle with matching view types, or the casts
        // below fail.
        LayoutInflater.from(getContext()).inflate(R.layout.starhomepage_view_like_button, this, true);
        ivStar = (ImageView) findViewById(R.id.ivStar);
        vDotsView = (DotsView) findViewById(R.id.vDotsView);
        vCircle = (CircleView) findViewById(R.id.vCircle);
        // The toggle lives in this view's own onClick, so a listener set from outside would
        // replace it and bypass the animation.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IncrementalChange change = InstantFixClassMap.get(14528, 72919);
        if (change != null) {
            change._access$dispatch(72919, this, v);
            return;
        }

        isChecked = !isChecked;
        if (animatorSet != null) {
            // If the old set is still running, this fires its onAnimationCancel, which resets the
            // circles and dots to 0 and the star to scale 1; so unchecking mid-burst leaves a
            // plain full-size star.
            animatorSet.cancel();
        }

        if (isChecked) {

            // Stops the press scale started in onTouchEvent; on ACTION_UP that scale-back to 1
            // begins just before performClick, and it would otherwise fight the scale animators
            // below.
            ivStar.animate().cancel();
            // Collapse the star, both circles and the dots so the burst starts from an empty
            // state.
            ivStar.setScaleX(0);
            ivStar.setScaleY(0);
            vCircle.setInnerCircleRadiusProgress(0);
            vCircle.setOuterCircleRadiusProgress(0);
            vDotsView.setCurrentProgress(0);

            animatorSet = new AnimatorSet();

            // Timeline within the 950 ms set: outer circle 0-250 ms, inner circle 200-400 ms, star
            // 250-600 ms, dots 50-950 ms.
            ObjectAnimator outerCircleAnimator = ObjectAnimator.ofFloat(vCircle, CircleView.OUTER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f);
            outerCircleAnimator.setDuration(250);
            outerCircleAnimator.setInterpolator(DECCELERATE_INTERPOLATOR);

            // Starts at 200 ms while the outer circle is still growing until 250 ms, so the two
            // overlap by 50 ms.
            ObjectAnimator innerCircleAnimator = ObjectAnimator.ofFloat(vCircle, CircleView.INNER_CIRCLE_RADIUS_PROGRESS, 0.1f, 1f);
            innerCircleAnimator.setDuration(200);
            innerCircleAnimator.setStartDelay(200);
            innerCircleAnimator.setInterpolator(DECCELERATE_INTERPOLATOR);

            ObjectAnimator starScaleYAnimator = ObjectAnimator.ofFloat(ivStar, ImageView.SCALE_Y, 0.2f, 1f);
            starScaleYAnimator.setDuration(350);
            starScaleYAnimator.setStartDelay(250);
            starScaleYAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

            ObjectAnimator starScaleXAnimator = ObjectAnimator.ofFloat(ivStar, ImageView.SCALE_X, 0.2f, 1f);
            starScaleXAnimator.setDuration(350);
            starScaleXAnimator.setStartDelay(250);
            starScaleXAnimator.setInterpolator(OVERSHOOT_INTERPOLATOR);

            ObjectAnimator vDotsAnimator = ObjectAnimator.ofFloat(vDotsView, DotsView.DOTS_PROGRESS, 0, 1f);
            vDotsAnimator.setDuration(900);
            vDotsAnimator.setStartDelay(50);
            vDotsAnimator.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);

            // All five start together; their own start delays stagger them.
            animatorSet.playTogether(
                    outerCircleAnimator,
                    innerCircleAnimator,
                    starScaleYAnimator,
                    starScaleXAnimator,
                    vDotsAnimator
            );
            // Forwards each callback to mlistener; only cancellation also resets the views.
            animatorSet.addListener(new Animator.AnimatorListener() {
                {
                    InstantFixClassMap.get(14527, 72909);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    IncrementalChange change = InstantFixClassMap.get(14527, 72913);
                    if (change != null) {
                        change._access$dispatch(72913, this, animation);
                        return;
                    }

                    if (mlistener != null) {
                        mlistener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IncrementalChange change = InstantFixClassMap.get(14527, 72910);
                    if (change != null) {
                        change._access$dispatch(72910, this, animation);
                        return;
                    }

                    if (mlistener != null) {
                        mlistener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IncrementalChange change = InstantFixClassMap.get(14527, 72911);
                    if (change != null) {
                        change._access$dispatch(72911, this, animation);
                        return;
                    }

                    // Leaves the view in its resting checked look: no circles or dots, star at
                    // full size.
                    vCircle.setInnerCircleRadiusProgress(0);
                    vCircle.setOuterCircleRadiusProgress(0);
                    vDotsView.setCurrentProgress(0);
                    ivStar.setScaleX(1);
                    ivStar.setScaleY(1);
                    if (mlistener != null) {
                        mlistener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    IncrementalChange change = InstantFixClassMap.get(14527, 72912);
                    if (change != null) {
                        change._access$dispatch(72912, this, animation);
                        return;
                    }

                    if (mlistener != null) {
                        mlistener.onAnimationRepeat(animation);
                    }
                }

            });

            animatorSet.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IncrementalChange change = InstantFixClassMap.get(14528, 72920);
        if (change != null)
            return (Boolean) change._access$dispatch(72920, this, event);

        // Hand-rolled press handling: the star shrinks while held, and the click fires only if the
        // finger lifts while still inside.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Shrinks the star to 70% over 150 ms as press feedback.
                ivStar.animate().scaleX(0.7f).scaleY(0.7f).setDuration(150).setInterpolator(DECCELERATE_INTERPOLATOR);
                this.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                // No duration is set here, so the animator keeps whatever duration it already has.
                ivStar.animate().scaleX(1).scaleY(1).setInterpolator(DECCELERATE_INTERPOLATOR);
                // Pressed is cleared by ACTION_MOVE once the finger leaves the bounds, so a
                // drag-out release does not click.
                if (isPressed()) {
                    performClick();
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Comparisons are strict: with a width of 100, x = 0 and x = 100 both count as
                // outside.
                boolean isInside = (x > 0 && x < getWidth() && y > 0 && y < getHeight());
                if (isPressed() != isInside) {
                    setPressed(isInside);
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what keeps the later MOVE and UP events
        // arriving here.
        return true;
    }

}
