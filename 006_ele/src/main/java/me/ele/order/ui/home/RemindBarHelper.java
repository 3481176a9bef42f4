/*
 * Shows one reminder line above the order list, either a message with highlighted keywords or a
 * count of unrated orders, and inflates the bar from a ViewStub the first time it is needed.
 * showRemindBar picks the message if it has text, else the summary if its count is positive, else
 * hides the bar. The views, the OrderBizApi and the highlight color are bound only during
 * inflation, so ensureInflated runs before either show method touches them. Shows and hides are
 * reported to a RemindBarListener so the host can shift its content.
 */
package me.ele.order.ui.home;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.ViewUtils;
import me.ele.base.CreditUnits;
import me.ele.base.Injector;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.model.RatingSummary;
import me.ele.order.biz.model.RemindMessage;
import me.ele.order.utils.OrderNavigator;

public class RemindBarHelper {

    /**
     * Set by setStub and dropped after the first inflation, from which point barView is used
     * instead.
     */
    private ViewStub stub;
    private View barView;
    private RemindBarListener listener;

    @Inject
    protected OrderBizApi orderService;

    @BindView(R.id.easy_edit_text)
    protected View close;

    @BindView(R.id.text2)
    protected TextView text;

    @BindView(R.id.download_info_progress)
    protected TextView tag;

    /**
     * Read by highlightText and loaded in ensureInflated, which each show method calls before
     * highlighting anything.
     */
    private int highlightColor;


    /**
     * Resets barView so the next show inflates this stub instead of reusing an older bar.
     */
    void setStub(ViewStub stub) {
        this.stub = stub;
        this.barView = null;
    }

    void setListener(RemindBarListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty message wins over a summary, and with neither, any shown bar is hidden. The
     * listener's onShow fires after every show, even if the bar was already visible.
     */
    public void showRemindBar(RemindMessage message, RatingSummary summary) {
        if (message != null && StringUtils2.isNotEmpty(message.getMessage())) {
            showOrderRemind(message);
            notifyShown();
        } else if (summary != null && summary.getCount() > 0) {
            showRatingRemind(summary);
            notifyShown();
        } else {
            hideRemindBar();
        }
    }

    /**
     * Only a visible bar is hidden and reported, so a repeated call, or a call before any show,
     * fires no onHide.
     */
    public void hideRemindBar() {
        if (barView != null && barView.getVisibility() == View.VISIBLE) {
            barView.setVisibility(View.GONE);
            notifyHidden();
        }
    }

    /**
     * Posts the hide 500 ms later on the main handler. An exception in the delayed hide is
     * printed, not thrown.
     */
    public void hideRemindBarDelayed() {
        MainHandler.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    hideRemindBar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    private void notifyShown() {
        if (listener != null) {
            listener.onShow();
        }
    }

    private void notifyHidden() {
        if (listener != null) {
            listener.onHide();
        }
    }

    /**
     * The text, the tag and both click handlers are replaced on every call, so the handlers always
     * refer to the message passed in.
     */
    private void showOrderRemind(final RemindMessage remindMessage) {
        ensureInflated();
        barView.setVisibility(View.VISIBLE);

        final String message = remindMessage.getMessage();
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        List<String> keywordList = remindMessage.getKeywords();
        // Each keyword is colored at its first occurrence only.
        if (keywordList != null && !keywordList.isEmpty()) {
            for (String keyword : keywordList) {
                highlightText(keyword, message, builder);
            }
        }
        text.setText(builder);
        tag.setText("赶紧入伙");
        // Shrink the text when it leaves too little room between the tag and the close button
        text.post(new Runnable() {
            @Override
            public void run() {
                int right = tag.getRight();
                if (close.getLeft() - right < DisplayUtils.dp2px(10.0F)) {
                    text.setTextSize(11);
                }
            }
        });

        // A tap on the bar schedules the delayed hide, calls SvipCloseTracker.saveTodayMillis,
        // opens the message's target url and tracks event 1195 with the message text.
        barView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRemindBarDelayed();
                SvipCloseTracker.saveTodayMillis();
                UrlRouter.create(v.getContext(), remindMessage.getTargetUrl()).open();

                TrackUtils.track(v, 1195, "message", message);
                try {
                    // A ClickTracker failure is printed so it cannot break the handler after the
                    // url has been opened.
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The close button hides the bar at once, unlike a tap on the bar, calls
        // SvipCloseTracker.recordClose and tracks event 1196.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRemindBar();
                SvipCloseTracker.recordClose();
                TrackUtils.track(v, 1196, "message", message);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Event 1194 is tracked on each show of an order message.
        TrackUtils.track(barView, 1194, "message", message);
    }

    private void showRatingRemind(RatingSummary summary) {
        ensureInflated();
        barView.setVisibility(View.VISIBLE);

        int totalPriCredit = summary.getTotalPoint();
        String message;
        SpannableStringBuilder builder;
        // With 30 points and a count of 2, the points clause is added and "30" is highlighted.
        // With 0 points the plain prompt is used, and only the count is highlighted.
        if (totalPriCredit > 0) {
            message = "您有 " + summary.getCount() + " 单未评价，现在评价最多得 " + totalPriCredit + " " + CreditUnits.getUnit();
            builder = new SpannableStringBuilder(message);
            highlightText(String.valueOf(totalPriCredit), message, builder);
        } else {
            message = "您有 " + summary.getCount() + " 单未评价，赶快去评价吧！";
            builder = new SpannableStringBuilder(message);
        }
        // indexOf finds the first match, and the count comes before the points in both messages
        // with no digits before it, so this span lands on the count.
        highlightText(String.valueOf(summary.getCount()), message, builder);

        text.setText(builder);
        tag.setText("去评价");
        text.post(new Runnable() {
            @Override
            public void run() {
                int right = tag.getRight();
                if (close.getLeft() - right < DisplayUtils.dp2px(10.0F)) {
                    text.setTextSize(11);
                }
            }
        });

        // Both rating handlers call orderService.refresh; the tap also schedules the delayed hide
        // and opens the unrated orders screen.
        barView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRemindBarDelayed();
                orderService.refresh();
                OrderNavigator.startUnratedOrders(v.getContext());
                TrackUtils.track(v, 1195);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Widens the close button's touch area by 36 on each rating show, on top of the 12 applied
        // at inflation.
        ViewUtils.expandTouchArea(close, 36);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRemindBar();
                orderService.refresh();
                TrackUtils.track(v, 1196);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates once: it uses up the stub, binds the views and the OrderBizApi to this helper and
     * reads the highlight color. It throws IllegalStateException if no stub was set.
     */
    private void ensureInflated() {
        if (barView == null) {
            if (stub == null) {
                throw new IllegalStateException("Stub not exist, call takeView() first");
            }
            barView = stub.inflate();
            // A ViewStub can be inflated only once, so it is dropped here; only setStub supplies a
            // new one.
            stub = null;

            // Binding has to come before expandTouchArea, because close is only set by this bind.
            Injector.bind(this, barView);
            ViewUtils.expandTouchArea(close, 12);
            Injector.inject(this);
            highlightColor = ContextCompat.getColor(barView.getContext(), R.color.orange);
        }
    }

    /**
     * Colors only the first occurrence of text. For example, "12" found at index 3 spans 3 to 5,
     * where the end index is excluded.
     */
    private void highlightText(String text, String content, SpannableStringBuilder builder) {
        int pos = content.indexOf(text);
        int end = pos + text.length();

        builder.setSpan(
                new ForegroundColorSpan(highlightColor),
                pos, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Implemented by the host to react to the bar: onShow runs after each show, onHide only when a
     * visible bar is hidden.
     */
    public interface RemindBarListener {

        void onShow();

        void onHide();
    }

}
