/*
 * Moves the barrage image area with the reference view's translationY and animates it during a
 * pull. onLayoutChild offsets the child, caches the Lottie image, the greeting view and the tag
 * handler, and reads whether greeting is enabled. onDependentViewChanged either fades the greeting
 * or applies a stepped offset with frame scrubbing. At full fold with no touch in progress it puts
 * the handler in HAND.
 */
package me.ele.search.views.hotwords.innovation.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;
import me.ele.search.views.hotwords.innovation.BarrageTagHandler;
import me.ele.search.views.hotwords.innovation.view.InnoGreetingView;

/**
 * 滚动列表时对图片、弹幕的移动、渐变控制
 */

public class ImageBehavior extends HotWordBaseBehavior<View> {

    /**
     * Extra downward offset, 9dp converted at class load, added at rest and shrunk to zero over
     * the pull.
     */
    public static final int barrageOffset = DisplayUtils.dp2px(9f);

    private final int referenceViewId;
    private final int imageHeight;
    private final int foldOffset;
    private LottieAnimationView barrageImageView;
    private InnoGreetingView greetingView;
    private boolean greetingEnabled;
    private BarrageTagHandler animController;
    private MotionEvent lastTouchEvent;

    public ImageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta =  context.obtainStyledAttributes(attrs, R.styleable.CustomBehavior);
        this.imageHeight = (int) ta.getDimension(R.styleable.CustomBehavior_imageViewHeight, 50f);
        this.referenceViewId = ta.getResourceId(R.styleable.CustomBehavior_behavior_reference, 0);
        int height = (int) ta.getDimension(R.styleable.CustomBehavior_foldViewHeight, dpToPx(120));
        ta.recycle();

        // Pull distance at full fold, fold view height (default 120dp) minus displayHeight; the
        // pull progress below is dy divided by it.
        this.foldOffset = height - displayHeight;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        ViewCompat.offsetTopAndBottom(child, displayHeight - imageHeight);

        barrageImageView = child.findViewById(R.id.sc_hot_word_barrage_image);
        greetingView = child.findViewById(R.id.sc_hot_word_greeting_view);
        greetingEnabled = displayConfig.isGreetingEnabled();

        if (animController == null && barrageImageView.getTag() instanceof BarrageTagHandler) {
            animController = (BarrageTagHandler) barrageImageView.getTag();
        }
        return true;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == referenceViewId;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
        lastTouchEvent = ev;
        return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child,
                                          @NonNull View dependency) {
        float dy = dependency.getTranslationY();
        if (greetingEnabled) {
            //跟随滑动，greeting view 渐隐
            child.setTranslationY(dy);
            // Alpha falls linearly to 0 at foldOffset; halfway it is 0.5.
            greetingView.setAlpha(1 - dy/foldOffset);
        } else {
            // Branches are checked in order, so the last case only sees dy strictly between 0 and
            // foldOffset, which needs foldOffset above 0.
            if (dy <= -displayHeight) {
                //跟随移动
                child.setTranslationY(dy);
            } else if (dy <=  0) {
                //叠加偏移量跟随移动
                child.setTranslationY(barrageOffset + dy);
            } else if (dy >= foldOffset) {
                //超出折叠高度后跟随移动
                child.setTranslationY(dy);
            } else {
                // The offset shrinks linearly from barrageOffset to 0 and meets the neighbouring
                // branches at both ends; with foldOffset 200 and barrageOffset 18, dy 100 gives
                // 100 + 18 * 0.5 = 109.
                if (animController != null) {
                    animController.setState(BarrageTagHandler.BarrageState.NORMAL);
                }
                //下拉过程中偏移量逐渐减小
                child.setTranslationY(dy + barrageOffset * (1 - dy/foldOffset));
                //按下拉进度设置动画帧
                int frame = 40 + (int)(dy/foldOffset * 10f);
                // Frame runs from 40 at rest toward 49 just before full fold; dy 100 of 200 gives
                // 40 + 5 = 45.
                barrageImageView.setFrame(frame);
            }
        }

        // With no touch recorded, or the last one lifted or cancelled, a translation within 1px of
        // foldOffset switches the handler to HAND.
        if (lastTouchEvent == null || lastTouchEvent.getAction() == MotionEvent.ACTION_UP
                || lastTouchEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            if (Math.abs(dy - foldOffset) <= 1) {
                if (animController != null) {
                    animController.setState(BarrageTagHandler.BarrageState.HAND);
                }
            }
        }
        return true;
    }
}
