/*
 * Shows one remote image, or two that take turns in an endless crossfade. setImage loads the URLs
 * into two stacked ImageViews and, when both are present and system animations are on, calls
 * start(). start() builds two animator sets that mirror each other. Each set's end listener raises
 * the image about to appear and starts the other set after a pause. cancel() acts on whichever
 * pair of sets start() built last.
 */
package me.ele.message.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.DimenUtils;

public class ImageSwitchView extends FrameLayout {
    /**
     * mIvFormer holds the single image or the first of a pair; mIvLater is only loaded when both
     * URLs are non-empty.
     */
    private ImageView mIvFormer, mIvLater;

    /**
     * set1 swaps mIvFormer out and mIvLater in, set2 swaps them back; each one's end listener
     * starts the other, so they form a loop.
     */
    private AnimatorSet set1, set2;
    //位移动画 时长
    private long translationDuration = 400;
    //透明度动画 时长
    private long alphaDuration1 = 200, alphaDuration2 = 250;
    //两轮动画间 停留的时长
    private long delayed = 2400;

    public ImageSwitchView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ImageSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.image_switch_view_layout, this);
        mIvFormer = (ImageView) findViewById(R.id.iv_former);
        mIvLater = (ImageView) findViewById(R.id.iv_later);

    }

    /**
     * 适配8.0动画开关
     */
    private boolean isShouldAnim() {
        // Before API 26 there is no system switch to read, so animation is assumed on; from 26
        // areAnimatorsEnabled is false when the animator duration scale is zero, and the images
        // then stay static.
        if (Build.VERSION.SDK_INT < 26) {
            return true;
        } else {
            return ValueAnimator.areAnimatorsEnabled();
        }
    }

    public void setImage(String formerUrl, String laterUrl) {
        // With only one URL it always goes into mIvFormer and no animation starts; mIvLater keeps
        // whatever it showed before.
        if (TextUtils.isEmpty(formerUrl) || TextUtils.isEmpty(laterUrl)) {
            if (!TextUtils.isEmpty(formerUrl)) {
                ImageLoader.load(formerUrl).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(mIvFormer);
            } else {
                ImageLoader.load(laterUrl).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(mIvFormer);
            }
        } else {
            ImageLoader.load(formerUrl).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(mIvFormer);
            ImageLoader.load(laterUrl).placeholder(R.drawable.msg_mcenter_default_shop_logo).into(mIvLater);
            if (isShouldAnim()) {
                start();
            }
        }
    }


    public void cancel() {
        // Both sets stay null when start() never ran, as after a single-image setImage; any
        // exception from cancelling is printed and swallowed.
        try {
            if (set1 != null) {
                set1.cancel();
            }
            if (set2 != null) {
                set2.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void start() {

        // New sets are created on every call, so the fields always refer to the loop started most
        // recently, which is the one cancel() reaches.
        set1 = new AnimatorSet();
        set2 = new AnimatorSet();

        // Fades are 200 ms for mIvFormer and 250 ms for mIvLater, both inside the 400 ms slide, so
        // each round lasts 400 ms.
        ObjectAnimator animator11 = ObjectAnimator.ofFloat(mIvFormer, "alpha", 1, 0).setDuration(alphaDuration1);
        ObjectAnimator animator12 = ObjectAnimator.ofFloat(mIvLater, "alpha", 0, 1).setDuration(alphaDuration2);
        // The outgoing image drifts up from 0 to -8 dp while the incoming one rises from +8 dp to
        // 0, giving a short upward scroll.
        ObjectAnimator animator13 = ObjectAnimator.ofFloat(mIvFormer, "translationY", 0, -DimenUtils.dp2px(8)).setDuration(translationDuration);
        ObjectAnimator animator14 = ObjectAnimator.ofFloat(mIvLater, "translationY", DimenUtils.dp2px(8), 0).setDuration(translationDuration);
        set1.playTogether(animator11, animator12, animator13, animator14);

        ObjectAnimator animator21 = ObjectAnimator.ofFloat(mIvLater, "alpha", 1, 0).setDuration(alphaDuration2);
        ObjectAnimator animator22 = ObjectAnimator.ofFloat(mIvFormer, "alpha", 0, 1).setDuration(alphaDuration1);
        ObjectAnimator animator23 = ObjectAnimator.ofFloat(mIvLater, "translationY", 0, -DimenUtils.dp2px(8)).setDuration(translationDuration);
        ObjectAnimator animator24 = ObjectAnimator.ofFloat(mIvFormer, "translationY", DimenUtils.dp2px(8), 0).setDuration(translationDuration);
        set2.playTogether(animator21, animator22, animator23, animator24);
        set2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The image that set1 will fade in is raised on top first, so it draws over the
                // one fading out.
                mIvLater.bringToFront();
                // The start delay stays on the set, so every later round waits 2400 ms after the
                // previous round ends.
                set1.setStartDelay(delayed);
                set1.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIvFormer.bringToFront();
                set2.setStartDelay(delayed);
                set2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Only the very first round waits 1000 ms; set2's listener then switches set1 to the 2400
        // ms pause.
        set1.setStartDelay(1000);
        set1.start();

    }

}
