/*
 * Shows an animated hand, a product image and a speech-bubble pop on the order detail screen, and
 * keeps them moving with the screen's sheet and scroll events. render loads the image first and
 * only reveals the view once it loads; renderInternal then fills the pop text, runs the show
 * sequence and wires the click. The show sequence is chained: the hand and thing animate together,
 * the pop follows when the thing ends, and a looping breathing bob starts when the pop ends. The
 * shared animator field is the breathing driver; every EventBus handler cancels it, moves
 * translationY, and then starts breathing again. onDestroy must be called to stop the animations
 * and unregister from the bus.
 */
package me.ele.order.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ImHandlerHolder;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.order.biz.model.BusinessByeModel;
import me.ele.order.event.BusinessStatusEvent;
import me.ele.order.event.HandClickEvent;
import me.ele.order.event.ScrollOffsetEvent;
import me.ele.order.event.TranslateAnimEvent;

public class BusinessShowHandView extends BaseBusinessHandView {

    /**
     * Horizontal padding on each side of the highlight text when the pop is shrunk.
     */
    private static final int POP_PADDING = ScreenUtils.dip2px(12.0F);
    /**
     * Wait in milliseconds, counted from the start of the pop show, before the pop shrinks or
     * slides away.
     */
    private static final int POP_SHRINK_DELAY = 3 * 1000;
    private static final int POP_SHOW_DURATION = 300;
    private static final int SHOW_DURATION = 500;
    private static final int POP_SHRINK_DURATION = 300;

    protected ImageView hand;
    protected ImageView thing;
    protected BusinessPopContainer pop;
    protected TextView popLeft, popRight, popMiddle;
    /**
     * Driver of the breathing bob; null whenever no breathing has been started or it was torn
     * down. The handlers use its running state to decide whether breathing must be restarted after
     * they move the view.
     */
    private ValueAnimator animator;

    public BusinessShowHandView(@NonNull Context context) {
        this(context, null);
    }

    public BusinessShowHandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.od_view_business_show_hand, this);
        // Registration here is undone only in onDestroy, so the owner must call it.
        EventBus.getInstance().register(this);
        this.hand = (ImageView) findViewById(R.id.hand);
        this.thing = (ImageView) findViewById(R.id.thing);
        this.pop = (BusinessPopContainer) findViewById(R.id.pop);
        this.popLeft = (TextView) findViewById(R.id.pop_left);
        this.popMiddle = (TextView) findViewById(R.id.pop_middle);
        this.popRight = (TextView) findViewById(R.id.pop_right);

    }

    /**
     * Returns without touching visibility when the model is null, has no items or has a blank
     * image URL. Otherwise the view is shown only once the image lands in thing, and hidden if the
     * load fails.
     */
    public void render(final String orderId, final BusinessByeModel model) {
        if (model == null) {
            return;
        }
        if (CollectionUtils.isEmpty(model.getItems())) {
            return;
        }
        String img = model.getImageUrl();
        if (StringUtils2.isBlank(img)) {
            return;
        }
        ImageLoader.load(ImageUrlBuilder.of(img)).listener(new ImageLoadCallback() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable resource) {
                setVisibility(View.VISIBLE);
                // Text, animation, click listener and exposure tracking all wait for a successful
                // image load.
                renderInternal(orderId, model);
                trackUTExpo(orderId);
            }

            @Override
            public void onFailure(Throwable t) {
                setVisibility(View.GONE);
            }
        }).into(thing).fetch();
    }

    /**
     * Splits the tips around the highlight so that only the highlighted part can stay visible
     * after a shrink.
     */
    private void renderInternal(final String orderId, final BusinessByeModel model) {
        String tips = model.getTips();
        String highlight = model.getHighlight();

        if (StringUtils2.isNotBlank(highlight)) {
            popLeft.setVisibility(View.VISIBLE);
            popMiddle.setVisibility(View.VISIBLE);
            popRight.setVisibility(View.VISIBLE);
            if (model.shouldShrink()) { // only need to compute if shrink is necessary.
                // Example: tips "Free drink today" with highlight "drink" gives a position of 5,
                // so left gets "Free " and right gets " today". A highlight not found in the tips
                // gives -1, and both texts are left unchanged.
                int hightlightPos = tips.indexOf(highlight);
                if (hightlightPos >= 0 && hightlightPos < tips.length()) {
                    popLeft.setText(tips.substring(0, hightlightPos));
                    popRight.setText(tips.substring(hightlightPos + highlight.length()));
                }
            }
            popMiddle.setText(highlight);
        } else {
            // With no highlight, the whole tip goes in the left text, and the later shrink check
            // sees popMiddle gone and slides the pop away instead.
            popLeft.setText(tips);
            popLeft.setVisibility(View.VISIBLE);
            popMiddle.setVisibility(View.GONE);
            popRight.setVisibility(View.GONE);
        }

        // Posting defers the show until after the pending layout, so the widths and left offsets
        // read by the pop animations are measured.
        pop.post(new Runnable() {
            @Override
            public void run() {
                animateShow(model.shouldShrink());
            }
        });

        // Clicking fades the whole view, notifies other components through HandClickEvent and logs
        // the click with the order id.
        setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                animateDisappear();
                EventBus.getInstance().post(new HandClickEvent());
                UTTrackerUtil.trackClick("button-map.recommend_hand", Collections.singletonMap("order_id", orderId), new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "map";
                    }

                    @Override
                    public String getSpmd() {
                        return "recommend_hand";
                    }
                });
            }
        });
    }

    /**
     * Logs two exposures for the same order, one for the bubble and one for the hand, each time an
     * image load succeeds.
     */
    private void trackUTExpo(final String orderId) {
        UTTrackerUtil.trackExpo("Page_OrderDetail_Exposure-map.recommend_bubble", Collections.singletonMap("order_id", orderId), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "map";
            }

            @Override
            public String getSpmd() {
                return "recommend_bubble";
            }
        });

        UTTrackerUtil.trackExpo("Page_OrderDetail_Exposure-map.recommend_hand", Collections.singletonMap("order_id", orderId), new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "map";
            }

            @Override
            public String getSpmd() {
                return "recommend_hand";
            }
        });

    }

    /**
     * Hand and thing start together; the pop and breathing follow from the thing's end listener.
     */
    private void animateShow(final boolean shouldShrink) {
        animateHandShow();
        animateThingShow(shouldShrink);
    }

    private void animateHandShow() {
        hand.animate().alpha(1f).rotation(0f).setDuration(SHOW_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * The end listener chains into the pop show, so the pop never appears before the thing has
     * settled.
     */
    private void animateThingShow(final boolean shouldShrink) {
        thing.animate().alpha(1f).translationX(0f).translationY(0f).setDuration(SHOW_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animatePopShow(shouldShrink);
                    }
                }).start();
    }

    /**
     * The pop's end listener starts breathing, which happens in both branches below.
     */
    private void animatePopShow(final boolean shouldShrink) {
        pop.animate().alpha(1f).translationX(0f).translationY(0f).setDuration(POP_SHOW_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateBreathe();
                    }
                }).start();

        if (shouldShrink) {
            // Three seconds later, the pop shrinks to the highlight when popMiddle is visible, or
            // else slides away.
            ImHandlerHolder.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (popMiddle.getVisibility() == VISIBLE) {
                        animatePopShrink();
                    } else {
                        animatePopGoBack();
                    }
                }
            }, POP_SHRINK_DELAY);
        } else {
            // Centres the highlight inside the current bubble background. Example: a background
            // 200 px wide, a middle 60 px wide and a middle left of 30 give (200 - 60) / 2 - 30 =
            // 40 px.
            float center = (pop.getCurrentBgWidth() - popMiddle.getWidth()) / 2f - popMiddle.getLeft();
            popMiddle.setTranslationX(center);
        }
    }

    /**
     * Fades the side texts, narrows the bubble and slides the highlight so that it sits centred in
     * the narrower bubble.
     */
    private void animatePopShrink() {
        popLeft.animate().alpha(0f).setDuration(POP_SHRINK_DURATION).start();
        popRight.animate().alpha(0f).setDuration(POP_SHRINK_DURATION).start();

        int oldWidth = pop.getWidth();
        // The new width is at least 68 dp; otherwise it is the highlight width plus POP_PADDING on
        // both sides.
        int newWidth = Math.max(ScreenUtils.dip2px(68.0F), popMiddle.getWidth() + POP_PADDING * 2);
        pop.animateShrink(newWidth);

        // Puts the highlight's centre newWidth / 2 in from the pop's right edge. Example: old
        // width 300, middle right 200, middle width 60 and new width 100 give (300 - 200) - (100 -
        // 60) / 2 = 80 px.
        int x = (oldWidth - popMiddle.getRight()) - ((newWidth - popMiddle.getWidth()) / 2);
        popMiddle.animate().translationX(x).setDuration(POP_SHRINK_DURATION).start();
    }

    /**
     * Fades the pop while nudging it 5 dp right and down.
     */
    private void animatePopGoBack() {
        pop.animate().alpha(0f).translationX(ScreenUtils.dip2px(5.0F)).translationY(ScreenUtils.dip2px(5.0F)).setDuration(500)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * A do-nothing animator with a huge duration acts as the clock, and its play time drives
     * breathe, which is never started itself. Cancelling the field therefore stops the bob, and
     * each call replaces the field.
     */
    private void animateBreathe() {
        animator = ValueAnimator.ofInt(0);
        animator.setDuration(Integer.MAX_VALUE);

        // The bob runs from the translationY at call time to 5 dp below it, so callers snap to the
        // rest position first to keep the base steady.
        final ValueAnimator breathe = ValueAnimator.ofFloat(getTranslationY(), getTranslationY() + ScreenUtils.dip2px(5.0F));
        breathe.setDuration(1500);
        breathe.setRepeatCount(ValueAnimator.INFINITE);
        breathe.setRepeatMode(ValueAnimator.REVERSE);
        breathe.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                breathe.setCurrentPlayTime(animation.getCurrentPlayTime());
            }
        });
        breathe.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                setTranslationY((float) animator.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * The breathing must stop first, or its updates would keep moving translationY during the
     * fade.
     */
    private void animateDisappear() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        }).start();
    }

    /**
     * Any Throwable is swallowed, including a failed cast when the host activity is not an
     * OrderDetailActivity.
     */
    public void onEvent(BusinessStatusEvent event) {
        try {
            int which = event.getState();
            OrderDetailActivity activity = (OrderDetailActivity) ActivityUtils.getActivity(BusinessShowHandView.this);
            View refreshView = activity.getRefreshContainer();
            switch (which) {
                case 0: {
                    // State 0 waits 50 ms and then snaps to the base class's rest offset,
                    // restarting breathing only if it was running.
                    activity.getNoticeView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (animator != null && animator.isRunning()) {
                                animator.cancel();
                                setTranslationY(getTransY());
                                animateBreathe();
                            } else {
                                setTranslationY(getTransY());
                            }
                        }
                    }, 50);
                    break;
                }
                // State 1 lifts the view above the peek height plus 8 dp, and also above the
                // refresh container when the activity has presenter state. Example: peekHeight
                // 400, refresh height 100 and 8 dp equal to 24 px give a target of -524.
                case 1: {
                    int offset = peekHeight;
                    if (activity.hasPresenterState()) {
                        offset += refreshView.getHeight() + ScreenUtils.dip2px(8.0F);
                    } else {
                        offset += ScreenUtils.dip2px(8.0F);
                    }
                    offset = -offset;
                    animate().translationY(offset).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Breathing is stopped when the lift begins, so the two do not fight
                            // over translationY, and it restarts from the lifted position at the
                            // end.
                            if (animator != null) {
                                animator.cancel();
                                animator = null;
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animateBreathe();
                        }
                    }).start();
                    break;
                }
            }
        } catch (Throwable e) {
            //silence
        }
    }

    /**
     * While breathing, the view glides back over the event's duration from its current offset to
     * the rest offset, and breathing then restarts.
     */
    public void onEvent(TranslateAnimEvent event) {
        ValueAnimator anim;
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            anim = ValueAnimator.ofFloat(getTranslationY(), getTransY());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setTranslationY((float) animation.getAnimatedValue());
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animateBreathe();
                }
            });
        } else {
            anim = ValueAnimator.ofFloat(getTranslationY() - event.getOffset());
        }
        anim.setDuration(event.getDuration());
        anim.start();
    }

    /**
     * Any running bob is stopped and the view snapped to rest first. Only a positive offset then
     * pushes the view down over 400 ms, waits 100 ms, returns to rest over 500 ms and resumes
     * breathing.
     */
    public void onEvent(ScrollOffsetEvent event) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            setTranslationY(getTransY());
        }
        final int offset = event.getOffset();
        if (offset > 0) {
            final ValueAnimator anim = ValueAnimator.ofFloat(getTranslationY(), getTranslationY() + offset);
            anim.setDuration(400);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setTranslationY((float) animation.getAnimatedValue());
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //bounce back
                            ValueAnimator anim = ValueAnimator.ofFloat(getTranslationY(), getTransY());
                            anim.setDuration(500);
                            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    setTranslationY((float) animation.getAnimatedValue());
                                }
                            });
                            anim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    animateBreathe();
                                }
                            });
                            anim.start();
                        }
                    }, 100);
                }
            });
            anim.start();
        }
    }

    /**
     * Cancels the view property animations and the breathing driver; unregistering sits in
     * finally, so it happens even if a cancel throws.
     */
    public void onDestroy() {

        try {
            hand.animate().cancel();
            pop.animate().cancel();
            popLeft.animate().cancel();
            popMiddle.animate().cancel();
            popRight.animate().cancel();

            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Throwable ignore) {
            //silence
        } finally {
            EventBus.getInstance().unregister(this);
        }
    }


}
