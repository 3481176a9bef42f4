/*
 * Renders a strip of fixed-width tags with a sliding highlight behind the selected one.
 * fillContainer builds one centered-drawable label per tag, each singTagWidth wide. Playback
 * drives the selection through updateIndicator, and a touch drives it through onTouchEvent. Both
 * paths go through updatePlayingStyle, which animates the highlight to the tag's slot and restyles
 * the labels when the animation ends. While a finger is down, playback updates are ignored, and
 * only touch-driven changes reach the listener.
 */
package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.ArrayList;

import me.ele.R;

public class PlayIndicatorView extends FrameLayout {

    /**
     * Notified only for selections made by touch, never for playback-driven ones.
     */
    public interface ITagSelectedListener {
        void tagSelected(int index);
    }

    private View viewPressIndicator;
    private LinearLayout llInfoContainer;
    private Context context;
    private int singTagWidth;
    private int currentIndex;
    private ITagSelectedListener tagSelectedListener;

    /**
     * Set from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. It both blocks playback updates and
     * enables listener callbacks.
     */
    private boolean touching;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionMasked = MotionEventCompat.getActionMasked(event);
        switch (actionMasked) {
            // The tag under the finger is the x offset divided by the tag width, using integer
            // division. For example, x 130 with width 60 gives tag 2. Only the down event selects
            // a tag; moves do not. Returning true keeps the rest of the gesture coming to this
            // view.
            case MotionEvent.ACTION_DOWN:
                touching = true;
                updatePlayingStyle((int) event.getX() / singTagWidth);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    public PlayIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public PlayIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.tp_edit_indicator, this);

        viewPressIndicator = findViewById(R.id.view_press_indicator);
        llInfoContainer = findViewById(R.id.ll_bar_info);
    }

    /**
     * Call this before fillContainer. Otherwise a 60dp default is used, and the same width drives
     * the touch mapping and the highlight positions.
     */
    public void setSingTagWidth(int singTagWidth) {
        this.singTagWidth = singTagWidth;
    }

    public void fillContainer(ArrayList<VideoTagInfo> tagInfos) {
        if (tagInfos != null && tagInfos.size() != 0) {
            // default width
            if (singTagWidth == 0) {
                singTagWidth = TPViewUtil.dip2px(context, 60);
            }
            // The highlight is sized to exactly one tag slot.
            LayoutParams layoutParams = (LayoutParams) viewPressIndicator.getLayoutParams();
            layoutParams.width = singTagWidth;
            for (int i = 0; i < tagInfos.size(); i++) {
                final VideoTagInfo info = tagInfos.get(i);
                final DrawableCenterTextView textView = new DrawableCenterTextView(context);
                final int finalI = i;
                textView.setText(info.tag);

                Drawable drawable;
                // The first tag starts styled as selected, which matches currentIndex's initial
                // value of 0.
                if (finalI == 0) {
                    textView.setTextColor(context.getResources().getColor(android.R.color.white));
                    drawable = context.getResources().getDrawable(R.drawable.tp_edit_indicator_white);
                } else {
                    textView.setTextColor(context.getResources().getColor(android.R.color.black));
                    drawable = context.getResources().getDrawable(R.drawable.tp_edit_indicator_black);
                }
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // fixed here at 20 by 20 pixels.
                drawable.setBounds(0, 0, 20, 20);
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setCompoundDrawablePadding(5);

                llInfoContainer.addView(textView, new LinearLayout.LayoutParams(singTagWidth, LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER_VERTICAL);
            }
        } else {
            // A null or empty list clears this view's children instead of adding tags.
            removeAllViews();
        }
    }

    /**
     * Meant for playback progress. It is dropped while the user is touching, so the finger's
     * choice is not overridden.
     */
    public void updateIndicator(int index) {
        if (!touching) {
            updatePlayingStyle(index);
        }
    }

    private void updatePlayingStyle(int index) {
        // Reselecting the current tag neither restarts the animation nor calls the listener.
        if (index == currentIndex) {
            return;
        }
        currentIndex = index;

        if (touching && tagSelectedListener != null) {
            tagSelectedListener.tagSelected(index);
        }

        // The target is the tag's slot offset. The animation takes a delta from the highlight's
        // current laid-out x, so for index 2, width 60 and a current x of 60, it moves by 60.
        final int toX = singTagWidth * index;
        int fromX = (int) viewPressIndicator.getX();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, toX - fromX, 0, 0);
        translateAnimation.setDuration(300);
        // Keeps the highlight drawn at the target while its real layout position still lags
        // behind.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After restyling, the next layout pass drops the animation and lays the highlight
                // out at toX, so the next getX reads the true position.
                updateSingleTagStyle(index);
                llInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        viewPressIndicator.clearAnimation();
                        viewPressIndicator.layout(toX, 0, toX + singTagWidth, viewPressIndicator.getBottom());
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        viewPressIndicator.startAnimation(translateAnimation);
    }

    /**
     * Repeats fillContainer's per-tag styling, with only the given index shown as selected. It
     * casts every child of the container, so the container must hold only DrawableCenterTextView
     * labels.
     */
    private void updateSingleTagStyle(int index) {
        int childCount = llInfoContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final DrawableCenterTextView singleTag = (DrawableCenterTextView) llInfoContainer.getChildAt(i);
            Drawable drawable;
            if (index == i) {
                singleTag.setTextColor(context.getResources().getColor(android.R.color.white));
                drawable = context.getResources().getDrawable(R.drawable.tp_edit_indicator_white);
            } else {
                singleTag.setTextColor(context.getResources().getColor(android.R.color.black));
                drawable = context.getResources().getDrawable(R.drawable.tp_edit_indicator_black);
            }
            drawable.setBounds(0, 0, 20, 20);
            singleTag.setCompoundDrawables(drawable, null, null, null);
            singleTag.setCompoundDrawablePadding(5);
        }
    }

    public void setTagSelectedListener(ITagSelectedListener tagSelectedListener) {
        this.tagSelectedListener = tagSelectedListener;
    }
}
