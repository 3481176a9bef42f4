/*
 * Shows a pop-and-fade image centred on a given point each time showDouble is called. showDouble
 * adds a new fixed-size ImageView to this FrameLayout, moves it into place by translation, and
 * hands it to doAnim. doAnim plays the whole animation and removes the view once it ends. Each
 * call makes its own view, so quick repeated calls stack animations that run independently.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;

public class DoubleClickLikeBlankView extends FrameLayout {

    public static final String SPMD = "a13.b15285.c37218.d75053";

    public static final int TIME_DOUBLE_CLICK = 300;
    public static final int TIME_ANIM = 200;
    public static final long TIME_SHOW = 200;
    public static final long TIME_DELAY = 400;
    public static final long TIME_DISMISS = 400;

    public static final boolean THROTTLE = false;

    /**
     * Both sizes are computed once, when the class loads, from the application context's density
     * rather than this view's context.
     */
    public static final int IMG_W = CommonUtils.dp2Px(BaseApplication.get(), 67.8f);
    public static final int IMG_H = CommonUtils.dp2Px(BaseApplication.get(), 59.5f);

    public long mLastShowAnimTime = SystemClock.elapsedRealtime();

    public DoubleClickLikeBlankView(Context context) {
        super(context);
    }

    public DoubleClickLikeBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Timeline: scale runs 0.6 to 1.3 to 1.0 over 0 to 200 ms and then holds at 1.0 until 400 ms.
     * From 400 to 800 ms it grows to 1.5 while alpha falls to 0. The set ends at 800 ms, when the
     * longest delayed animator finishes.
     */
    private void doAnim(final View imageView) {
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "ScaleX", 0.6f, 1.3f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "ScaleY", 0.6f, 1.3f, 1.0f);
        scaleX.setDuration(TIME_ANIM);
        scaleY.setDuration(TIME_ANIM);


        ObjectAnimator scaleToX = ObjectAnimator.ofFloat(imageView, "ScaleX", 1.0f, 1.5f);
        ObjectAnimator scaleToY = ObjectAnimator.ofFloat(imageView, "ScaleY", 1.0f, 1.5f);
        ObjectAnimator alpha2c = ObjectAnimator.ofFloat(imageView, "Alpha", 1.0f, 0.0f);
        scaleToX.setDuration(TIME_DISMISS);
        scaleToY.setDuration(TIME_DISMISS);
        alpha2c.setDuration(TIME_DISMISS);

        scaleToX.setStartDelay(TIME_DELAY);
        scaleToY.setStartDelay(TIME_DELAY);
        alpha2c.setStartDelay(TIME_DELAY);

        //组合动画：弹出缩放后放大淡出
        animatorSet.playTogether(scaleX, scaleY, scaleToX, scaleToY, alpha2c);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the child here keeps the layout from collecting one invisible ImageView
                // per double click.
                removeView(imageView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public void showDouble(float x, float y) {

        ImageView imageView = new ImageView(getContext());
        addView(imageView, new LayoutParams(IMG_W, IMG_H));
        imageView.setImageResource(R.drawable.life_like_big);
        // The added view sits at the top-left corner, so subtracting half the size makes (x, y)
        // its centre. For example, with IMG_W of 200 px and x of 500, the left edge lands at 400.
        imageView.setTranslationX(x - (IMG_W / 2f));
        imageView.setTranslationY(y - (IMG_H / 2f));

        doAnim(imageView);
    }

}
