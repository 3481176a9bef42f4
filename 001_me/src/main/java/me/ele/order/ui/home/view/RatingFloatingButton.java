/*
 * A floating prompt view that shows either a super-VIP notice or an unrated-orders prompt when
 * rendered, and otherwise hides itself. render picks the mode, fills the text view and wires the
 * click and close listeners; tapping the body opens a target and hides the view after 300 ms,
 * while close hides it at once. Separately, animShow and animHide slide and fade the view, guarded
 * by isAnimating and currentState. RatingHandler, returned from getHandler, dispatches MSG_SHOW
 * and MSG_HIDE to those two methods on the main thread.
 */
package me.ele.order.ui.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.CoinName;
import me.ele.component.widget.NumTextView;
import me.ele.order.R;
import me.ele.router.UrlRouter;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.model.OrderRating;
import me.ele.order.biz.model.SuperVipNotice;
import me.ele.order.ui.home.SuperVipGuideRecord;
import me.ele.order.utils.InvoiceAmendLauncher;
import me.ele.order.widget.HighlightTextBuilder;

public class RatingFloatingButton extends FrameLayout {

    /**
     * Offset in pixels for the hidden position; animHide moves the view down by this much from its
     * resting translation of 0.
     */
    private static final int TRANS_Y = DensityUtils.dp2px(60.0f);

    /**
     * Values of currentState, which is changed only when a show or hide animation ends normally.
     */
    private static final int STATE_SHOW = 0;
    private static final int STATE_HIDE = 1;
    private static final int HIGHLIGHT_COLOR = ColorUtils.parseColor("#ffd83d");

    /**
     * Message codes handled by RatingHandler; they are public so callers can post them to the
     * handler returned by getHandler.
     */
    public static final int MSG_SHOW = 0;
    public static final int MSG_HIDE = 1;

    /**
     * Filled by ViewInjector.inject in the constructor; only the rating-mode click and close
     * listeners use it.
     */
    @Inject
    public OrderService orderBiz;

    @BindView(R.id.order_close_btn)
    public ImageView close;
    @BindView(R.id.order_rating_coin)
    public ImageView coin;
    @BindView(R.id.order_rating_text)
    public NumTextView text;

    /**
     * True from the start of a show or hide animation until it ends or is cancelled; both anim
     * methods return early while it is set.
     */
    private AtomicBoolean isAnimating = new AtomicBoolean();

    /**
     * Starts as STATE_SHOW, so animShow does nothing until an animHide has finished.
     */
    private int currentState = STATE_SHOW;
    private RatingHandler handler;

    // Runs the show/hide animations for posted messages; holds the button only weakly.
    public static class RatingHandler extends Handler {

        private WeakReference<RatingFloatingButton> buttonRef;

        public RatingHandler(RatingFloatingButton button) {
            // Bound to the main looper, so handleMessage and the view animations it starts run on
            // the UI thread whichever thread posts.
            super(Looper.getMainLooper());
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the view has been collected, queued messages are simply dropped.
            if (buttonRef == null) {
                return;
            }
            RatingFloatingButton button = buttonRef.get();
            if (button == null) {
                return;
            }
            switch (msg.what) {
            case MSG_SHOW:
                button.animShow();
                break;
            case MSG_HIDE:
                // A hide removes any MSG_SHOW still queued, so a pending show cannot bring the
                // view back right after it.
                removeMessages(MSG_SHOW);
                button.animHide();
                break;
            }
        }
    }

    public RatingFloatingButton(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated into this frame before binding, because binding looks up the close,
     * coin and text children by id. The handler is created here, so getHandler returns non-null
     * after construction.
     */
    public RatingFloatingButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.od_bg_rating_float_btn);
        inflate(context, R.layout.od_view_rating_floating_button, this);
        handler = new RatingHandler(this);

        ViewInjector.bindViews(this);
        ViewInjector.inject((Object) this);
    }

    /**
     * Shorthand for the rating-only mode, with no super-VIP notice.
     */
    public void render(OrderRating rating) {
        render(null, rating);

    }

    /**
     * A notice counts only with a non-empty title, and a rating only with at least one unrated
     * order. The exposure tag is set if either applies, the notice wins when both apply, and with
     * neither the view goes GONE. For example, a null notice and a rating with unratedCount 0
     * hides the view.
     */
    public void render(SuperVipNotice superVip, final OrderRating rating) {
        final boolean superVipUnmodifyingFlag = (superVip != null) && StringUtils2.isNotEmpty(superVip.getTitle());
        final boolean orderRatingFlag = (rating != null) && (rating.getUnratedCount() > 0);
        if (superVipUnmodifyingFlag || orderRatingFlag) {
            UTTrackerUtil.setExpoTag(RatingFloatingButton.this, "Show_EvaluateSupernatant",
                new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "bottom";
                    }

                    @Override
                    public String getSpmd() {
                        return "evaluateSupernatant";
                    }
                });
        }
        if (superVipUnmodifyingFlag) {
            renderSuperVip(superVip);
        } else if (orderRatingFlag) {
            renderRatingInfo(rating);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Hides the coin icon, passes each word of getHighlights to highlight with HIGHLIGHT_COLOR,
     * and makes the text bold. Event 1194 is tracked on every call.
     */
    private void renderSuperVip(final SuperVipNotice superVip) {
        setVisibility(VISIBLE);
        coin.setVisibility(GONE);
        final String title = superVip.getTitle();
        HighlightTextBuilder builder = new HighlightTextBuilder(title);
        for (String word : superVip.getHighlights()) {
            builder.highlight(HIGHLIGHT_COLOR, word);
        }
        text.setText(builder.build());
        text.setTypeface(text.getTypeface(), Typeface.BOLD);

        // These listeners replace any set by an earlier render. A click records itself via
        // SuperVipGuideRecord, opens the notice URL and hides the view after a delay; close hides
        // it at once and records the close instead.
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideDelayed();
                SuperVipGuideRecord.markClicked();
                UrlRouter.from(v.getContext(), superVip.getUrl()).open();
                TrackUtils2.trackEventWithExtra(v, 1195, "message", title);

            }
        });
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                setVisibility(GONE);
                SuperVipGuideRecord.markClosed();
                TrackUtils2.trackEventWithExtra(v, 1196, "message", title);
            }
        });
        TrackUtils2.trackEventWithExtra(this, 1194, "message", title);
    }

    /**
     * Shows the coin icon and a coin-reward message when getCoinCount is positive, otherwise an
     * unrated-count message. For example, 5 coins passes "5" plus CoinName.getName() to highlight,
     * while 0 coins and 3 unrated highlights "3单".
     */
    private void renderRatingInfo(OrderRating rating) {
        setVisibility(VISIBLE);
        final int coins = rating.getCoinCount();
        int num = rating.getUnratedCount();
        if (coins > 0) {
            coin.setVisibility(VISIBLE);
            text.setText(new HighlightTextBuilder("全部评价赢" + coins + CoinName.getName())
                    .highlight(HIGHLIGHT_COLOR, coins + CoinName.getName()).build());
        } else {
            coin.setVisibility(GONE);
            text.setText(new HighlightTextBuilder("您有" + num + "单未评价")
                    .highlight(HIGHLIGHT_COLOR, num + "单").build());
        }
        // Both the body click and close call markRatingPromptHandled. Only the click launches
        // InvoiceAmendLauncher and hides the view with a delay.
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                hideDelayed();
                orderBiz.markRatingPromptHandled();
                InvoiceAmendLauncher.launch(v.getContext());
                TrackUtils2.trackEvent(v, 1195);
                UTTrackerUtil.trackClick(v, "Click_EvaluateSupernatant", new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "bottom";
                    }

                    @Override
                    public String getSpmd() {
                        return "evaluateSupernatant_1";
                    }
                });
            }
        });
        close.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                setVisibility(GONE);
                orderBiz.markRatingPromptHandled();
                TrackUtils2.trackEvent(v, 1196);
                UTTrackerUtil.trackClick(v, "Click_EvaluateSupernatantClose", new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "bottom";
                    }

                    @Override
                    public String getSpmd() {
                        return "evaluateSupernatant_2";
                    }
                });
            }
        });
    }

    /**
     * Returns without animating while an animation runs or when the view is already shown, so
     * repeated calls do nothing. currentState changes only in onAnimationEnd, so a cancelled
     * animation leaves the old state and a later call can retry.
     */
    public void animShow() {
        if (isAnimating.get() || currentState == STATE_SHOW) {
            return;
        }
        animate().translationY(0f).alpha(1f).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating.set(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating.set(false);
                currentState = STATE_SHOW;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating.set(false);
            }
        }).start();
    }

    /**
     * Mirrors animShow: it moves the view down by TRANS_Y and fades it to alpha 0, leaving it
     * VISIBLE but transparent, unlike hide, which sets GONE.
     */
    public void animHide() {
        if (isAnimating.get() || currentState == STATE_HIDE) {
            return;
        }
        animate().translationY(TRANS_Y).alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating.set(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating.set(false);
                currentState = STATE_HIDE;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating.set(false);
            }
        }).start();
    }

    /**
     * Gives the click 300 ms before the view is set GONE. The runnable is posted through the view,
     * not to RatingHandler, so removeMessages there does not cancel it.
     */
    private void hideDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 300L);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Overrides View.getHandler to return the RatingHandler built in the constructor, so callers
     * can post MSG_SHOW and MSG_HIDE to it.
     */
    @Override
    public RatingHandler getHandler() {
        return handler;
    }
}
