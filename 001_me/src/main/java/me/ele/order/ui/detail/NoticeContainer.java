/*
 * Shows an order detail page's notices: a super VIP notice and a plain text notice, with the super
 * VIP one taking priority. render picks which child views are visible, stores the shared flags
 * isAppear and shouldShowNormalNotice, and, when a normal notice exists, schedules a task that
 * fades the super VIP view after 5 s. While attached, the container receives NoticeCloseEvent
 * through EventCenter: closing the super VIP notice slides the normal notice in or hides the
 * container, and closing the normal notice hides it. BusinessStatusEvent(0) is posted after each
 * render and BusinessStatusEvent(1) after each hide, so render must run before close events.
 */
package me.ele.order.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.EventCenter;
import me.ele.base.utils.ImHandlerHolder;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.order.biz.model.NoticeInfo;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.event.BusinessStatusEvent;
import me.ele.order.event.NoticeCloseEvent;
import me.ele.order.event.ScrollOffsetEvent;
import me.ele.order.event.TranslateAnimEvent;

public class NoticeContainer extends FrameLayout {

    public static final int SHOW_UP_DURATION = 700;
    public static final int SHOW_UP_DELAY = 500;
    /**
     * Milliseconds before the super VIP view fades on its own; this is only scheduled when a
     * normal notice exists as well.
     */
    public static final int SUPER_VIP_AUTO_DISMISS_DELAY = 5000;
    public static final int NORMAL_NOTICE_ANIM_DOWN_DURATION = 400;
    public static final int NORMAL_NOTICE_ANIM_UP_DURATION = 500;
    public static final int NORMAL_NOTICE_ANIM_GAP = 100;

    protected SuperVipNoticeView superVipNoticeView;

    protected NormalNoticeView normalNoticeView;

    /**
     * Kept so handleSuperVipDismiss can cancel the pending fade once the notice is closed.
     */
    private Runnable autoDismissTask;

    /**
     * True when the current render took the container from GONE to VISIBLE; a first appearance
     * never plays the text switch animation.
     */
    private boolean isAppear;

    /**
     * Written by render and read later by handleSuperVipDismiss to choose between sliding in the
     * normal notice and hiding the container.
     */
    private boolean shouldShowNormalNotice;

    /**
     * Makes the TranslateAnimEvent fire at most once per show-up animation; it is reset when the
     * animator starts.
     */
    private boolean hasNotifyRefreshButton;

    public NoticeContainer(@NonNull Context context) {
        this(context, null);
    }

    public NoticeContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Children are not clipped, so the normal notice stays drawn while showNormalNotice
        // translates it below the container's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        inflate(context, R.layout.od_view_order_notice_container, this);
        superVipNoticeView = (SuperVipNoticeView) findViewById(R.id.super_vip_notice);
        normalNoticeView = (NormalNoticeView) findViewById(R.id.normal_notice);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are delivered only between attach and detach, so a detached container ignores
        // NoticeCloseEvent.
        EventCenter.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.getInstance().unregister(this);
    }

    public void render(OrderDetail orderDetail) {

        boolean superliveShown = orderDetail.getSuperVipNotice() != null && orderDetail.getSuperVipNotice().isShow();
        // A normal notice counts only if its text is non-empty.
        shouldShowNormalNotice = orderDetail.getNoticeInfo() != null && StringUtils2.isNotEmpty(orderDetail.getNoticeInfo().getText());

        //如果既没有 showNotice 又没有 superlive,container也没有数据直接return
        if (!superliveShown && !shouldShowNormalNotice) {
            // Even with nothing to show, BusinessStatusEvent(0) is still posted so listeners learn
            // that rendering finished.
            setVisibility(View.GONE);
            notifyRender();
            return;
        }

        //优先显示superlive
        isAppear = getVisibility() == View.GONE;
        setVisibility(View.VISIBLE);

        if (superliveShown) {
            superVipNoticeView.setVisibility(View.VISIBLE);
            superVipNoticeView.render(orderDetail);
        } else {
            superVipNoticeView.setVisibility(View.GONE);
        }

        if (shouldShowNormalNotice) {
            if (!superliveShown) {
                // A visible notice whose text changes gets the fade swap; otherwise the view is
                // simply shown with the new data.
                if (shouldShowNormalNoticeSwitchAnim(orderDetail.getNoticeInfo())) {
                    showNormalNoticeSwitchAnim(orderDetail);
                } else {
                    normalNoticeView.setVisibility(View.VISIBLE);
                    normalNoticeView.render(orderDetail);
                }
            } else {
                // The notice is rendered now but stays hidden; showNormalNotice reveals it after
                // the super VIP notice is closed.
                normalNoticeView.render(orderDetail);
                normalNoticeView.setVisibility(View.GONE);
            }
            autoDismissTask = new Runnable() {
                @Override
                public void run() {
                    // The task only fades the super VIP view if it is still on screen; when no
                    // super VIP notice is shown it does nothing.
                    if (superVipNoticeView != null && superVipNoticeView.isShown()) {
                        superVipNoticeView.fadeOut();
                    }
                }
            };
            ImHandlerHolder.handler.postDelayed(autoDismissTask, SUPER_VIP_AUTO_DISMISS_DELAY);
        } else {
            normalNoticeView.setVisibility(View.GONE);
        }
        notifyRender();
    }

    private void showNormalNoticeSwitchAnim(final OrderDetail orderDetail) {
        post(new Runnable() {
            @Override
            public void run() {
                // Run through post so the height reflects the finished layout; it is broadcast as
                // a ScrollOffsetEvent.
                int height = getHeight();

                EventCenter.getInstance().post(new ScrollOffsetEvent(height));

                // The view dims to 0.8 over 400 ms, and only then is the new text rendered and
                // full opacity restored.
                normalNoticeView.animate().alpha(0.8f).setDuration(NORMAL_NOTICE_ANIM_DOWN_DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        normalNoticeView.render(orderDetail);
                        normalNoticeView.setAlpha(1f);
                    }

                    ;
                }).start();
            }
        });
    }

    /**
     * Returns true only for an already shown, non-first notice whose text differs. For example,
     * current text "A" with new text "B" gives true; "A" with "A", an empty current text, or a
     * hidden view gives false.
     */
    private boolean shouldShowNormalNoticeSwitchAnim(NoticeInfo noticeInfo) {
        String currentText = normalNoticeView.getText();
        String newText = noticeInfo.getText();
        if (isAppear) {
            return false;
        } else if (normalNoticeView.getVisibility() == View.GONE) {
            return false;
        } else if (StringUtils2.isEmpty(currentText)) {
            return false;
        } else if (currentText.equals(newText)) {
            return false;
        }
        return true;
    }

    private void showNormalNotice() {

        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural height. For
        // example, a height of 40 px plus 10 dp at density 2 gives an offset of 60 px, so the
        // notice starts 60 px below its resting place.
        normalNoticeView.measure(0, 0);
        final int offset = normalNoticeView.getMeasuredHeight() + ScreenUtils.dp2px(10.0f);

        normalNoticeView.setTranslationY(offset);

        // The top is captured before the post and read again inside it; the difference is how far
        // the container moved up once the notice became visible. For example, 500 before and 440
        // after gives a distance of 60.
        final int startTop = getTop();
        normalNoticeView.setVisibility(View.VISIBLE);
        normalNoticeView.setAlpha(1.0f);

        ImHandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                final int top = getTop();
                final int distance = startTop - top;
                // Linear slide from the offset back to 0 over SHOW_UP_DURATION.
                final ValueAnimator animator = ValueAnimator.ofInt(offset, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int translationY = (int) animation.getAnimatedValue();

                        normalNoticeView.setTranslationY(translationY);
                        // 上移到容器位移处时只通知一次,并带上剩余动画时长
                        if (translationY <= distance && !hasNotifyRefreshButton) {
                            hasNotifyRefreshButton = true;
                            // The event passes the remaining time. For example, when the notice
                            // crosses the distance at 300 ms, 700 - 300 = 400 ms is sent so the
                            // receiver can finish together with this animation.
                            EventCenter.getInstance().post(new TranslateAnimEvent(distance, NoticeContainer.SHOW_UP_DURATION - animator.getCurrentPlayTime()));
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        hasNotifyRefreshButton = false;
                    }
                });
                animator.setDuration(SHOW_UP_DURATION);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        });
    }

    public void onEvent(NoticeCloseEvent event) {
        // Type 1 closes the super VIP notice and type 0 the normal notice; any other type is
        // ignored.
        if (event.getType() == 1) {
            handleSuperVipDismiss();
        } else if (event.getType() == 0) {
            handleNormalDismiss();
        }
    }

    private void handleSuperVipDismiss() {
        //note必须是Superlive先显示先自动消失,之后才能显示普通
        if (autoDismissTask != null) {
            // Cancels the pending fade so it cannot act on a notice that is already closed.
            ImHandlerHolder.handler.removeCallbacks(autoDismissTask);
        }

        if (normalNoticeView != null && shouldShowNormalNotice) {
            ImHandlerHolder.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNormalNotice();
                }
            }, SHOW_UP_DELAY);
        } else {
            // With no normal notice to follow, the container hides after 600 ms and reports
            // BusinessStatusEvent(1).
            ImHandlerHolder.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                    EventCenter.getInstance().post(new BusinessStatusEvent(1));
                }
            }, 600);
        }
    }

    private void handleNormalDismiss() {
        ImHandlerHolder.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                EventCenter.getInstance().post(new BusinessStatusEvent(1));
            }
        }, 600);
    }

    private void notifyRender() {
        // Posted rather than sent directly, so listeners receive it after the current render work
        // completes.
        ImHandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().post(new BusinessStatusEvent(0));
            }
        });
    }

    /**
     * Non-positive offsets do nothing. Otherwise the container drops by the offset over 400 ms,
     * waits 100 ms, then returns to translation 0 over 500 ms. For example, 0 → 50 → 0; it always
     * returns to 0, not to the translation it started from.
     */
    public void switchAnim(int offset) {
        if (offset > 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(getTranslationY(), getTranslationY() + offset);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setTranslationY((Float) animation.getAnimatedValue());
                }
            });
            valueAnimator.setDuration(NORMAL_NOTICE_ANIM_DOWN_DURATION);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    NoticeContainer.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NoticeContainer.this.animate().translationY(0).setDuration(NORMAL_NOTICE_ANIM_UP_DURATION).start();
                        }
                    }, NORMAL_NOTICE_ANIM_GAP);
                }
            });
            valueAnimator.start();
        }
    }
}
