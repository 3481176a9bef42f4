/*
 * Manages a reminder bar that is inflated lazily from a ViewStub and shows either an invite
 * message or a pending-ratings message. update picks the invite bar when its message is non-empty,
 * otherwise the rate bar when there are unrated orders, and otherwise hides the bar. Both show
 * paths inflate through ensureInflated, fill the text with highlighted spans, and install fresh
 * click listeners. The optional callback hears onShown after every showing update, and onHidden
 * only when a visible bar actually goes away. setViewStub must be called before the first show.
 */
package me.ele.order.ui.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import me.ele.base.CoinName;
import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtil;
import me.ele.base.utils.ViewUtils;
import me.ele.order.R;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.model.InviteReminder;
import me.ele.order.biz.model.OrderRating;
import me.ele.order.utils.InvoiceAmendLauncher;
import me.ele.router.UrlRouter;

public class RemindBarHelper {

    @BindView(R.id.text)
    public TextView text;

    @BindView(R.id.tag)
    public TextView tag;

    @BindView(R.id.close)
    public View close;

    @Inject
    public OrderService orderService;

    /**
     * Set to null once inflated, because a ViewStub can be inflated only once.
     */
    private ViewStub viewStub;

    private View remindView;

    /**
     * Highlight color, resolved during inflation. highlightText runs only after that has happened.
     */
    private int textColor;

    private RemindBarCallback callback;

    public void setViewStub(ViewStub viewStub) {
        this.viewStub = viewStub;
        // Clearing the view means the next show inflates from the new stub instead of reusing the
        // old bar.
        this.remindView = null;
    }

    public void setCallback(RemindBarCallback callback) {
        this.callback = callback;
    }

    public void update(InviteReminder invite, OrderRating rating) {
        // The invite takes priority. For example, a non-empty invite plus 3 unrated orders still
        // shows the invite bar.
        if (invite != null && StringUtils.isNotEmpty(invite.getMessage())) {
            showInviteBar(invite);
            notifyShown();
            return;
        }
        if (rating != null && rating.getUnratedCount() > 0) {
            showRateBar(rating);
            notifyShown();
            return;
        }
        hide();
    }

    public void hide() {
        // Hiding an absent or already-gone bar does nothing and sends no onHidden.
        if (remindView != null && remindView.getVisibility() == View.VISIBLE) {
            remindView.setVisibility(View.GONE);
            notifyHidden();
        }
    }

    public void hideDelayed() {
        // Hides after 500 ms on the main handler. Any exception during the hide is caught and
        // printed.
        MainHandler.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    private void notifyShown() {
        if (callback != null) {
            callback.onShown();
        }
    }

    private void notifyHidden() {
        if (callback != null) {
            callback.onHidden();
        }
    }

    private void showInviteBar(final InviteReminder invite) {
        ensureInflated();
        remindView.setVisibility(View.VISIBLE);

        final String message = invite.getMessage();
        SpannableStringBuilder sb = new SpannableStringBuilder(message);
        List<String> highlightTexts = invite.getHighlights();
        if (highlightTexts != null && !highlightTexts.isEmpty()) {
            // Each highlight colors only its first occurrence in the message.
            for (String ele : highlightTexts) {
                highlightText(ele, message, sb);
            }
        }
        text.setText(sb);
        tag.setText("赶紧入伙");

        // Posted so the check runs after layout has given the views their positions. If the gap
        // between the tag's right edge and the close button's left edge is under 10dp (20 px at
        // density 2), the text shrinks to size 11.
        text.post(new Runnable() {
            @Override
            public void run() {
                int text_right = tag.getRight();
                int text_limit = close.getLeft() - text_right;
                int px_10 = DensityUtils.dp2px(10.0F);
                if (text_limit < px_10) {
                    text.setTextSize(11);
                }
            }
        });

        // Listeners are replaced on every show, so they always capture the current invite and
        // message.
        remindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDelayed();
                InviteBarTracker.trackClick();
                UrlRouter.from(v.getContext(), invite.getUrl()).open();
                TrackUtil.trackWithArg(v, 1195, "message", message);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                InviteBarTracker.trackClose();
                TrackUtil.trackWithArg(view, 1196, "message", message);
            }
        });

        TrackUtil.trackWithArg(remindView, 1194, "message", message);
    }

    /**
     * Example: 3 unrated orders and a max reward of 20 give "您有 3 单未评价，现在评价最多得 20 " followed by
     * the coin name, with "20" and then "3" highlighted. With a reward of 0 or less, only the
     * count is highlighted in the shorter message.
     */
    private void showRateBar(OrderRating rating) {
        ensureInflated();
        remindView.setVisibility(View.VISIBLE);

        final int rate = rating.getMaxReward();
        final String message;
        SpannableStringBuilder sb;
        if (rate > 0) {
            message = String.format("您有 %s 单未评价，现在评价最多得 %s %s", rating.getUnratedCount(), rate, CoinName.get());
            sb = new SpannableStringBuilder(message);
            highlightText(String.valueOf(rate), message, sb);
        } else {
            message = String.format("您有 %s 单未评价，赶快去评价吧！", rating.getUnratedCount());
            sb = new SpannableStringBuilder(message);
        }
        highlightText(String.valueOf(rating.getUnratedCount()), message, sb);
        text.setText(sb);
        tag.setText("去评价");

        text.post(new Runnable() {
            @Override
            public void run() {
                int text_right = tag.getRight();
                int text_limit = close.getLeft() - text_right;
                int px_10 = DensityUtils.dp2px(10.0F);
                if (text_limit < px_10) {
                    text.setTextSize(11);
                }
            }
        });

        remindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDelayed();
                // Both the bar tap and the close button clear the rate reminder through
                // orderService, unlike the invite bar's handlers.
                orderService.clearRateReminder();
                Context ctx = v.getContext();
                InvoiceAmendLauncher.launch(ctx);
                TrackUtil.track(v, 1195);
            }
        });
        // Calls expandTouchArea on close again with 36, after the 12 applied during inflation.
        ViewUtils.expandTouchArea(close, 36);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                orderService.clearRateReminder();
                TrackUtil.track(view, 1196);
            }
        });
    }

    private void ensureInflated() {
        if (remindView == null) {
            if (viewStub == null) {
                // Showing before setViewStub has supplied a stub throws here.
                throw new IllegalStateException("Stub not exist, call takeView() first");
            }
            remindView = viewStub.inflate();
            viewStub = null;
            // Views must be bound before close is used on the next line, because close is null
            // until then. inject then supplies orderService.
            ViewInjector.bind(this, remindView);
            ViewUtils.expandTouchArea(close, 12);
            ViewInjector.inject(this);
            textColor = ContextCompat.getColor(remindView.getContext(), R.color.orange_FF9D7D);
        }
    }

    private void highlightText(String highlight, String text, SpannableStringBuilder sb) {
        // Example: for the message "您有 3 单…" and the highlight "3", the span covers indices 3 to
        // 4, with the inclusive start and exclusive end.
        int colorStart = text.indexOf(highlight);
        int colorEnd = colorStart + highlight.length();
        sb.setSpan(new ForegroundColorSpan(textColor), colorStart, colorEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public interface RemindBarCallback {
        void onShown();

        void onHidden();
    }
}
