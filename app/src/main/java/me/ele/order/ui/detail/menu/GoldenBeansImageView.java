/*
 * An image view that plays a 600 ms fly-away animation: it moves by a given offset, shrinks to 30
 * percent and fades out at the end. startAnim first resets every animated property, builds five
 * animators that share the same start delay and plays them together in one AnimatorSet kept for
 * the life of the view. reset puts translation, scale and alpha back to their resting values and
 * can be called on its own once the animation has left the view moved, small and transparent.
 */
package me.ele.order.ui.detail.menu;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GoldenBeansImageView extends AppCompatImageView {
    private static transient IpChange $ipChange;

    public static final long ANIM_DURATION = 600;
    /**
     * Reused by every startAnim call; its listeners are cleared on each run so only the latest
     * listener gets callbacks.
     */
    private AnimatorSet mShowSet = new AnimatorSet();

    static {
        ReportUtil.addClassCallTime(-980917110);
    }

    public GoldenBeansImageView(Context context) {
        this(context, null);
    }

    public GoldenBeansImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * x and y are the end translation in pixels relative to the view's laid-out position;
     * startDelay delays all five animators equally, and l may be null.
     */
    public void startAnim(int x, int y, AnimatorListenerAdapter l, long startDelay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40526")) {
            change.ipc$dispatch("40526", new Object[]{this, x, y, l, startDelay});
            return;
        }

        // Resetting first makes each run start at zero offset with full size and alpha, even if an
        // earlier run stopped halfway.
        reset();

        // With only an end value given, the animator takes its start from the current translation,
        // which reset has just set to 0.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(this,
            View.TRANSLATION_X, x);
        translationX.setStartDelay(startDelay);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(this,
            View.TRANSLATION_Y, y);
        translationY.setStartDelay(startDelay);

        // Both scale animators go from full size to 0.3, so a 100-pixel-wide image ends about 30
        // pixels wide.
        ObjectAnimator scaleX = ObjectAnimator
            .ofFloat(this, View.SCALE_X, 1, 0.3f);
        scaleX.setStartDelay(startDelay);
        ObjectAnimator scaleY = ObjectAnimator
            .ofFloat(this, View.SCALE_Y, 1, 0.3f);
        scaleY.setStartDelay(startDelay);

        // stays opaque for most of the animation and fades out only at the end
        ValueAnimator alpha = ValueAnimator.ofFloat(1, 1, 1, 1, 1, 1, 1, 1,
            0);
        alpha.setStartDelay(startDelay);
        // Alpha is applied through an update listener. The nine values form eight equal segments
        // and only the last one changes, so the fade takes the final eighth of the interpolated
        // progress.
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2063503721);
                ReportUtil.addClassCallTime(1499308443);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40535")) {
                    change.ipc$dispatch("40535", new Object[]{this, animation});
                    return;
                }
                setAlpha((float) animation.getAnimatedValue());
            }
        });

        // setDuration on the set applies to every child animator, so all five run for
        // ANIM_DURATION after their shared delay.
        mShowSet.setDuration(ANIM_DURATION);
        mShowSet.play(translationX).with(translationY).with(scaleX).with(scaleY).with(alpha);
        // Clearing listeners stops a listener from an earlier call from firing for this run.
        mShowSet.removeAllListeners();
        if (l != null) {
            mShowSet.addListener(l);
        }
        // If a run is still going, cancel stops it before the restart; the new listener is already
        // attached, so it is notified of that cancel.
        mShowSet.cancel();
        mShowSet.start();
    }

    /**
     * Sets the five properties the animation changes back to 0 translation, scale 1 and alpha 1.
     */
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40521")) {
            change.ipc$dispatch("40521", new Object[]{this});
            return;
        }
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1);
        setScaleY(1);
        setAlpha(1f);
    }
}
