/*
 * Overlay that follows a two-stage bottom sheet and moves its refresh container in response to bus
 * events. onSlide fades and shifts the whole layout, using the peek height passed in through
 * setPeekHeight. The onEvent handlers move refreshContainer in one of three ways: back to 0, to
 * just above the notice view, or by a given distance. The handlers rely on onFinishInflate having
 * looked up the child views and on the bus subscription made in onAttachedToWindow.
 */
package me.ele.order.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.utils.ScreenUtils;
import me.ele.order.event.BusinessStatusEvent;
import me.ele.order.event.ScrollOffsetEvent;
import me.ele.order.event.TranslateAnimEvent;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;

public class OrderDetailFloatLayout extends FrameLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    private LinearLayout refreshContainer;
    private OrderDetailRefreshButton refreshButton;
    private NoticeContainer noticeContainer;
    /**
     * Added into the translation computed in onSlide; it stays 0 until setPeekHeight is called.
     */
    private int mPeekHeight;
    private View multiOrdersTipsView;

    public OrderDetailFloatLayout(Context context) {
        this(context, null);
    }

    public OrderDetailFloatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshContainer = findViewById(R.id.refresh_container);
        refreshButton = findViewById(R.id.refresh_button);
        noticeContainer = findViewById(R.id.notice_view);
    }

    public void setPeekHeight(int peekHeight) {
        mPeekHeight = peekHeight;
    }

    @Override
    public void onSlide(int peekHeight, double slideOffset, boolean isHideable) {
        // Alpha falls linearly as the sheet opens. An offset of 0.25 gives alpha 0.75, and an
        // offset of 1 or more makes the layout fully transparent.
        if (slideOffset < 1) {
            this.setAlpha((float) (1 - slideOffset));
        } else {
            this.setAlpha(0);
        }
        // Translation only changes below an offset of 1, so a fully open sheet leaves the last
        // position in place. For example, a callback peek height of 300, a parent height of 1000
        // and mPeekHeight 200 give a translation of -500.
        if (slideOffset < 1) {
            this.setTranslationY(peekHeight - ((View) this.getParent()).getMeasuredHeight() + mPeekHeight);
        }
    }

    @Override
    public void onStateChanged(int newState) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister call in onDetachedFromWindow, so the view is
        // not left subscribed after it leaves the window.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this);
    }

    public void onEvent(BusinessStatusEvent event) {
        switch (event.getStatus()) {
            case 0: {
                // Posting waits until the notice view has been laid out, so the height read by
                // getRefreshButtonTransY is current.
                noticeContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        float transY = getRefreshButtonTransY();
                        refreshContainer.setTranslationY(transY);
                    }
                });
                break;
            }
            case 1: {
                // Duration is 400 ms per 30 dp of current offset, so 60 dp gives 800 ms. A
                // negative translation, such as the one set in case 0, gives a negative value, and
                // the 400 ms floor applies.
                int duration = (int) (refreshContainer.getTranslationY() / ScreenUtils.dp2px(30.0F) * 400);
                duration = Math.max(duration, 400);
                refreshContainer
                        .animate()
                        .translationY(0)
                        .setDuration(duration)
                        .start();
                break;
            }
            default:
                break;
        }
    }

    private float getRefreshButtonTransY() {
        // A gone notice takes up no space, so the container rests at 0.
        if (noticeContainer.getVisibility() == View.GONE) {
            return 0;
        }
        // Lifts the container above the notice by the notice's height plus its bottom margin. A
        // margin of 12 px and a height of 48 px give -60. The cast throws if the notice's layout
        // params are not MarginLayoutParams.
        return -(((MarginLayoutParams) noticeContainer.getLayoutParams()).bottomMargin + noticeContainer.getHeight());
    }

    public void onEvent(TranslateAnimEvent event) {
        // translationYBy is relative, so repeated events add up. A positive distance moves the
        // container up.
        refreshContainer
                .animate()
                .setDuration(event.getDuration())
                .translationYBy(-event.getDistance())
                .start();
    }

    public void onEvent(ScrollOffsetEvent event) {
        final int offset = event.getOffset();
        if (offset > 0) {
            // Start and end values are read when the runnable runs, so they include any
            // translation applied before then.
            post(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator animator = ValueAnimator.ofFloat(
                            refreshContainer.getTranslationY(),
                            refreshContainer.getTranslationY() + offset);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            refreshContainer.setTranslationY((float) animation.getAnimatedValue());
                        }
                    });
                    animator.setDuration(400);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After the 400 ms slide down, a 100 ms pause comes before a 500 ms
                            // return to the spot above the notice. That spot is recomputed at this
                            // point.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    float transY = getRefreshButtonTransY();

                                    refreshContainer
                                            .animate()
                                            .translationY(transY)
                                            .setDuration(500)
                                            .start();
                                }
                            }, 100);
                        }
                    });
                    animator.start();
                    // Runs alongside the container animation, which starts on the same pass.
                    noticeContainer.switchAnim(offset);
                }
            });
        }
    }
}
