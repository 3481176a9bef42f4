/*
 * Drives the ask-pet hot-word panel from a reference view's vertical translation. onLayoutChild
 * offsets the child, caches its subviews and takes the animation controller from the barrage
 * image's tag. onDependentViewChanged then copies the reference view's translationY onto the
 * child. As the pull grows, it puts the controller in DISAPPEAR, crossfades the greeting and
 * second-floor views, swaps the hint text, fades the reference and activity content, and finally
 * dismisses.
 */
package me.ele.search.views.hotwords.innovation.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;

import me.ele.R;
import me.ele.base.log.Logger;
import me.ele.base.utils.DisplayUtils;
import me.ele.search.XSearchActivity;
import me.ele.search.views.hotwords.innovation.HotWordAnimController;

/**
 * 问问PET 动画及样式效果控制.
 */
public class AskpetBehavior extends HotWordBaseBehavior<View> {

    static boolean debugLog = true;

    public static final int baseOffsetPx = DisplayUtils.dp2px(19f);

    /**
     * Pull distances in pixels, each converted from a fixed dp value in the constructor: the hint
     * offset fade, the second-floor crossfade start and length, the main content fade start and
     * length, and the dismiss distance.
     */
    private int fadeRangePx;
    private int secondFloorFadeRange;
    private int secondFloorStartOffset;
    private int disappearStartOffset;
    private int disappearFadeRange;
    private int dismissThreshold;
    private final int referenceViewId;
    private final int imageHeight;
    private final int foldOffset;

    private LottieAnimationView barrageImageView;
    private TextView barrageText;
    private View greetingView;
    private boolean innovationEnabled;
    private MotionEvent lastTouchEvent;
    private View secondFloorView;
    private View activityView;
    private HotWordAnimController hotWordController;

    public AskpetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomBehavior);
        this.imageHeight = (int) ta.getDimension(R.styleable.CustomBehavior_imageViewHeight, 50f);
        this.referenceViewId = ta.getResourceId(R.styleable.CustomBehavior_behavior_reference, 0);
        int height = (int) ta.getDimension(R.styleable.CustomBehavior_foldViewHeight, dpToPx(700));
        ta.recycle();

        this.foldOffset = height - displayHeight;
        this.fadeRangePx = (int) dpToPx(100);
        this.secondFloorFadeRange = (int) dpToPx(50);
        this.secondFloorStartOffset = (int) dpToPx(15);
        this.disappearStartOffset = (int) dpToPx(350);
        this.disappearFadeRange = (int) dpToPx(100);
        this.dismissThreshold = (int) dpToPx(600);
        // Only an XSearchActivity context supplies the search content view; otherwise activityView
        // stays null and each alpha update on it is skipped.
        if (context instanceof XSearchActivity) {
            activityView = ((XSearchActivity) context).searchContentView;
        }
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        // Applied on every layout pass right after parent.onLayoutChild places the child, so the
        // offset from the laid-out top is displayHeight minus imageHeight.
        ViewCompat.offsetTopAndBottom(child, displayHeight - imageHeight);

        barrageImageView = child.findViewById(R.id.sc_hot_word_barrage_image_askpet);
        greetingView = child.findViewById(R.id.sc_hot_word_greeting_view_askpet);
        barrageText = child.findViewById(R.id.sc_hot_word_barrage_image_text_askpet);
        secondFloorView = child.findViewById(R.id.sc_hot_word_barrage_askpet_secondfloor);
        innovationEnabled = displayConfig.isGreetingEnabled();

        // The controller is read from the tag only while unset, so the first one found is kept;
        // onDependentViewChanged calls it without a null check once the child is visible.
        if (hotWordController == null && barrageImageView.getTag() instanceof HotWordAnimController) {
            hotWordController = (HotWordAnimController) barrageImageView.getTag();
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
        if (child.getVisibility() != View.VISIBLE) {
            return true;
        }
        float dy = dependency.getTranslationY();
        child.setTranslationY(dy);
        // At or above rest, every effect is reset: normal state, second floor hidden, greeting,
        // reference view and activity content fully opaque.
        if (dy <= 0) {
            hotWordController.setState(HotWordAnimController.AnimState.NORMAL);
            if (debugLog) {
                Logger.d("AskpetBehavior", "onDependentViewChanged " + dy);
            }
            secondFloorView.setAlpha(0f);
            greetingView.setAlpha(1f);
            dependency.setAlpha(1f);
            if (activityView != null) {
                activityView.setAlpha(1f);
            }
            return true;
        }

        hotWordController.setState(HotWordAnimController.AnimState.DISAPPEAR);
        // Offset runs from 30 at rest down to 0 once dy reaches fadeRangePx; at density 2 that is
        // 200px, so dy 100 gives round(0.5 * -30 + 30) = 15.
        int texDy = Math.round(Math.min(dy * 1f / fadeRangePx, 1f) * -30f + 30f);
        hotWordController.setOffset(texDy);

        // At density 2 the second floor starts at 30px and fades in over 100px, so dy 80 gives
        // secondFloorDy 50 and alpha 0.5 for both views.
        int secondFloorDy = Math.round(dy - secondFloorStartOffset);
        if (secondFloorDy <= 0) {
            secondFloorView.setAlpha(0f);
            greetingView.setAlpha(1f);
        } else {
            float alpha = Math.min(secondFloorDy * 1f / secondFloorFadeRange, 1f);
            secondFloorView.setAlpha(alpha);
            greetingView.setAlpha(1f - alpha);
            if (alpha >= 1) {
                // Vibrates only on the switch from the pull hint to the release hint, because
                // later full-alpha frames already show the release hint; falling below full alpha
                // restores the pull hint and re-arms it.
                boolean vibrate = TextUtils.equals("下拉有惊喜", barrageText.getText());
                barrageText.setText("松开进二楼");
                if (vibrate) {
                    // 文案首次切换时震动提示
                    Vibrator vibrator = (Vibrator) barrageText.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(80);
                    }
                }
            } else {
                barrageText.setText("下拉有惊喜");
            }
        }

        // 主界面渐隐
        int disappearDy = Math.round(dy - disappearStartOffset);
        if (disappearDy <= 0) {
            dependency.setAlpha(1f);
            if (activityView != null) {
                activityView.setAlpha(1f);
            }
        } else {
            float alpha = 1 - Math.min(disappearDy * 1f / disappearFadeRange, 1f);
            dependency.setAlpha(alpha);
            if (activityView != null) {
                activityView.setAlpha(alpha);
            }
        }

        if (dy > dismissThreshold) {
            hotWordController.dismiss();
        }
        return true;
    }
}
