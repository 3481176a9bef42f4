/*
 * Plays a repeating burst of images that grow from nothing while sliding left from the end edge,
 * then swaps each into a one-shot animated image when its motion finishes or when play ends.
 * startPlay builds ten stacked ImageViews and the shared property holders on its first call. Past
 * its URL check, it loads the hold image into every view and posts a runnable on the main handler
 * that starts one view per tick with shrinking delays. Each view keeps its animator in its tag so
 * endPlay, after removing the pending runnable, can cancel it. preLoadImage only warms the image
 * cache for both URLs.
 */
package me.ele.search.views.hotwords.innovation.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.http.MainHandler;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DisplayUtil;
import me.ele.base.utils.StringUtils;

public class InnoHoldAnimationView extends FrameLayout {
    private static final int VIEW_MAX_SIZE = DisplayUtil.dp(51);
    /**
     * Length of the slide path; with 51 dp views the translation ends at -(218 - 51) = -167 dp.
     */
    private static final int ANIMATION_WIDTH = DisplayUtil.dp(218);

    private final List<ImageView> mImageViewList = new ArrayList<>();
    /**
     * Delay in ms after starting each view before the next one starts; its length also fixes the
     * view count at ten.
     */
    private final int[] mAnimationSplitTime = new int[]{300, 280, 250, 210, 160, 100, 100, 100, 100, 100};
    private String mImageUrl;
    private String mEndGifUrl;
    /**
     * Tick counter that never wraps; modulo ten it picks the view, and values of ten or more mark
     * the cycling phase.
     */
    private int mCurrentIndex = 0;
    private PropertyValuesHolder mScaleX;
    private PropertyValuesHolder mScaleY;
    private PropertyValuesHolder mTranslation;

    private final Runnable mAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-increment: the first tick uses view 0 and leaves the counter at 1, waiting 300
            // ms; the eleventh tick uses view 0 again.
            final int currentIndex = mCurrentIndex++ % mAnimationSplitTime.length;
            ImageView imageView = mImageViewList.get(currentIndex);
            playImageAnimation(imageView);

            int time = mAnimationSplitTime[currentIndex];
            // From the tenth tick on, the started view gets the hold image and alpha 1 again and
            // is re-added as the last child so it draws on top. Its running animator keeps driving
            // it, and every later tick waits 100 ms.
            if (mCurrentIndex >= mAnimationSplitTime.length) {
                resetImageView(mImageViewList.get(currentIndex), true);
                time = 100;
            }

            // The runnable reposts itself, so it repeats until endPlay removes it.
            MainHandler.MAIN_HANDLER.postDelayed(mAnimationRunnable, time);
        }
    };

    public InnoHoldAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public InnoHoldAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnoHoldAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startPlay(String holdImageUrl, String endGifUrl) {
        mEndGifUrl = endGifUrl;
        mImageUrl = holdImageUrl;

        mCurrentIndex = 0;

        if (mImageViewList.size() <= 0) {
            initImageView();

            // Starts half a view right of the end edge and ends 167 dp left of where the view is
            // laid out.
            mTranslation = PropertyValuesHolder.ofFloat("translationX", VIEW_MAX_SIZE / 2f, -(ANIMATION_WIDTH - VIEW_MAX_SIZE));
            mScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
            mScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        }

        if (!StringUtils.isEmpty(mImageUrl) || !StringUtils.isEmpty(mEndGifUrl)) {
            return;
        }

        //先预加载图片
        for (int i = 0; i < mImageViewList.size(); i++) {
            // Scale 0 hides each view until its own tick animates it.
            resetImageView(mImageViewList.get(i), false);
        }

        MainHandler.MAIN_HANDLER.post(mAnimationRunnable);
    }

    public void endPlay() {
        // Stops scheduling before finishing the views, so no new start follows.
        MainHandler.MAIN_HANDLER.removeCallbacks(mAnimationRunnable);

        if (!StringUtils.isEmpty(mEndGifUrl) || mImageViewList.size() <= 0) {
            return;
        }

        for (int i = 0; i < mImageViewList.size(); i++) {
            endImageAnimation(mImageViewList.get(i), true);
        }
    }

    public void preLoadImage(String holdImageUrl, String endGifUrl) {
        ImageLoader.preload(ImageUrlBuilder.build(holdImageUrl));
        ImageLoader.preload(ImageUrlBuilder.build(endGifUrl));
    }

    private void initImageView() {
        for (int i = 0; i < this.mAnimationSplitTime.length; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(VIEW_MAX_SIZE, VIEW_MAX_SIZE);
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            addView(imageView, layoutParams);

            mImageViewList.add(imageView);
        }
    }

    private void resetImageView(ImageView imageView, boolean needResetTop) {
        ImageLoader.load(mImageUrl).into(imageView);
        imageView.setScaleX(0f);
        imageView.setScaleY(0f);
        imageView.setAlpha(1f);

        if (needResetTop) {
            removeView(imageView);
            addView(imageView);
        }
    }

    private void playImageAnimation(ImageView imageView) {
        // All animators share the same three holders, so every view follows the same 830 ms path.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, mTranslation, mScaleX, mScaleY);
        objectAnimator.setDuration(830);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endImageAnimation(imageView, false);
            }
        });

        objectAnimator.start();
        // Stored so endImageAnimation can cancel this run later.
        imageView.setTag(objectAnimator);
    }

    private void endImageAnimation(ImageView imageView, boolean needCancelAnimator) {
        // On Android, cancel also fires onAnimationEnd, so the listener above runs for this view
        // as well.
        if (needCancelAnimator && imageView.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) imageView.getTag()).cancel();
        }

        // Alpha 0 means this view's end animation has already finished its loop.
        if (imageView.getAlpha() == 0) {
            return;
        }

        // An animated drawable already in place means the end image was applied earlier.
        if (imageView.getDrawable() != null
                && (imageView.getDrawable() instanceof AnimatedImageDrawable)) {
            return;
        }

        ImageLoader.load(mEndGifUrl).setListener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {
                if (drawable instanceof AnimatedImageDrawable) {
                    final AnimatedImageDrawable animatedDrawable = (AnimatedImageDrawable) drawable;
                    imageView.setImageDrawable(drawable);
                    // Limits the end image to a single loop.
                    animatedDrawable.setMaxLoopCount(1);
                    animatedDrawable.start();
                    animatedDrawable.setAnimatedLoopListener(new AnimatedLoopListener() {

                        @Override
                        public boolean onLoopCompleted(int loopNumber, int recommendMaxLoopCount) {
                            // Once the first loop completes, the view is hidden, which also makes
                            // later calls skip it at the alpha check.
                            if (loopNumber > 0) {
                                imageView.setAlpha(0f);
                                return false;
                            }
                            return true;
                        }
                    });
                }
            }
        }).start();
    }
}
