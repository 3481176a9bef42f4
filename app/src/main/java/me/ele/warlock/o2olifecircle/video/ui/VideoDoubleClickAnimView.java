/*
 * Shows a short double-tap feedback overlay. startAnim makes the view visible, loads one of three
 * images into the image child, and animates the hand child in two stages. The first stage holds
 * the hand at half size for 300 ms. The second stage then grows it from half to full size while
 * fading it to 40% alpha over 600 ms. A delayed runnable hides the whole view 900 ms after start,
 * which is the sum of the two stages, and close cancels both the animation and that pending hide.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;

/**
 * 视频双击自定义动画view + 小手指 动画
 */
public class VideoDoubleClickAnimView extends FrameLayout {
    public VideoDoubleClickAnimView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDoubleClickAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this. It binds the two children from the inflated layout and fills
     * mAnimaList, which getAnimUrl needs to hold exactly three entries.
     */
    private void initView(Context context) {
        inflate(context, R.layout.life_view_video_double_click_anim_layout, this);
        mAnimView = (EleImageView) findViewById(R.id.animation_image);
        mHandView = findViewById(R.id.animation_hand_image);
        mAnimaList.add(URL1);
        mAnimaList.add(URL2);
        mAnimaList.add(URL3);
    }

    private static String URL1 = "https://images.example/anim/double_click_1.png";
    private static String URL2 = "https://images.example/anim/double_click_2.png";
    private static String URL3 = "https://images.example/anim/double_click_3.png";
    private List<String> mAnimaList = new ArrayList<>();
    private String getAnimUrl(){
        // The current epoch millis are never negative, so mod 3 always gives an index from 0 to 2.
        // For example, a millis value ending in ...1000 gives 1000 % 3 = 1, which selects the
        // second entry.
        int index = (int) (System.currentTimeMillis()%3);
        return mAnimaList.get(index);
    }
    private EleImageView mAnimView;
    private View mHandView;
    public void startAnim() {
        setVisibility(VISIBLE);

        mAnimView.setImageUrl(getAnimUrl() + "?getAvatar=0");

        // Scaling from 0.49 to 0.5 around the centre barely changes the size, so this stage mainly
        // keeps the hand at half size for 300 ms. fillAfter keeps it at 0.5, the same scale the
        // second stage starts from.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.49f, 0.5f, 0.49f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second stage is chained here, so it begins only after the 300 ms stage
                // finishes.
                startAnim2();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHandView.startAnimation(scaleAnimation);

        // 900 ms matches 300 ms + 600 ms, so the overlay hides just as the second stage ends.
        UiThreadUtils.postDelayed(mCloseRun, 900L);
    }

    private Runnable mCloseRun = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    private void startAnim2() {
        // Passing true makes the two 600 ms children share one interpolator and run together. No
        // fillAfter is set, so the hand returns to its unanimated state when the set ends.
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation aAnimation = new AlphaAnimation(1, 0.4f);
        aAnimation.setDuration(600);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(600);
        set.addAnimation(aAnimation);
        set.addAnimation(scaleAnimation);
        mHandView.startAnimation(set);
    }

    /**
     * Can be called at any point, including mid-animation. It stops the hand animation and drops
     * the pending hide before hiding the view at once.
     */
    public void close() {
        if (mHandView != null) {
            mHandView.clearAnimation();
        }
        if (mCloseRun != null) {
            UiThreadUtils.removeCallbacks(mCloseRun);
        }
        setVisibility(View.GONE);
    }
}
