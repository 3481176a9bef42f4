/*
 * Shows a small floating card for an order on the homepage, in one of two modes chosen by which
 * bind overload the caller uses: a delivery order with status texts, or a countdown order whose
 * remaining time ticks once a second on the main handler. Both binds first stop any running
 * countdown, then set the icon, a click handler that opens the order and logs a click, and
 * exposure tracking. The countdown's start stamp, seconds and callback are shared fields. The
 * countdown pauses and resumes with visibility, is cleared on detach, and removes the view from
 * its parent when time runs out.
 */
package me.ele.homepage.view.component.floating.rider;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.homepage.R;
import me.ele.homepage.log.HomeLogger;
import me.ele.homepage.view.component.floating.FloatingComponent;
import me.ele.router.UrlRouter;
import me.ele.shopping.biz.model.CountDownOrder;
import me.ele.shopping.biz.model.DeliveryOrder;

public class FloatingRiderView extends RelativeLayout implements FloatingComponent {
    private static final String TAG = "FloatingRiderView";
    /**
     * URL of the image currently shown, kept across binds and compared before loading so that
     * rebinding the same URL does not reload the icon.
     */
    private String iconUrl;
    /**
     * Pending tick on MainHandler, null when no countdown exists; it is kept while paused so
     * resumeCountDown can restart it.
     */
    private Runnable countDownCallback;
    /**
     * A zero start stamp means no countdown is running, and it makes any tick that still runs
     * return without doing anything.
     */
    private long countDownInitStamp;
    private int countDownInitSeconds;

    public FloatingRiderView(Context context) {
        this(context, null);
    }

    public FloatingRiderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingRiderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the card layout into this view and gives it a fixed 160x52 dp size with a 4 dp
        // top margin.
        setBackgroundResource(R.drawable.home_page_bg_floating_rider);
        LayoutInflater.from(getContext()).inflate(R.layout.floating_rider_view, this, true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(160.0F),
                DensityUtils.dp2px(52.0F));
        lp.topMargin = DensityUtils.dp2px(4.0F);
        setLayoutParams(lp);
    }

    /**
     * Fixed answers for FloatingComponent that do not depend on the bound order.
     */
    @Override
    public boolean doAnimation() {
        return false;
    }

    @Override
    public float getTransRatio() {
        return -1.0F;
    }

    public void bind(final DeliveryOrder deliveryOrder) {
        // Stops any countdown from an earlier CountDownOrder bind, so its tick cannot overwrite
        // text2 or remove this view after rebinding.
        terminateCountDown();
        final DeliveryOrder.DeliveryStatus status = deliveryOrder.getStatus();
        // Without a status nothing is updated, so the previous icon, texts and click handler stay
        // in place.
        if (status == null) {
            return;
        }

        final EleImageView icon = (EleImageView) findViewById(android.R.id.icon);
        // The icon is reloaded only while in delivery and when the URL changed, so other statuses
        // keep the icon from an earlier bind; if no URL has ever been set, the image is cleared
        // instead.
        if (status == DeliveryOrder.DeliveryStatus.IN_DELIVERY
                && !TextUtils.equals(iconUrl, deliveryOrder.getIconUrl())) {
            iconUrl = deliveryOrder.getIconUrl();
            icon.setImageUrl(ImageLoader2.of(iconUrl).size(32).square().fade(true));
        }

        if (iconUrl == null) {
            icon.setImageUrl(ImageLoader2.of((String)null));
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new ArrayMap<>();
                params.put("gandalf_id", "105444");
                params.put("type", "运力");
                // orderstatus maps WAITING_DELIVERY to 2, IN_DELIVERY to 3 and any other status to
                // an empty string; the countdown bind reports 1.
                params.put("orderstatus", status == DeliveryOrder.DeliveryStatus.WAITING_DELIVERY ? "2"
                        : status == DeliveryOrder.DeliveryStatus.IN_DELIVERY ? "3" : "");
                UTTrackerUtil.trackClick(v, "Button-ClickIcon", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "navigation";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

                // Navigation happens after the click is tracked and passes the order id to the
                // order page route.
                UrlRouter.from(ContextUtils.getContext(v), "eleme://order")
                        .putParam("order_id", deliveryOrder.getOrderId())
                        .open();

            }
        });
        Map<String, String> props = new ArrayMap<>();
        props.put("type", "运力");
        props.put("orderstatus", status == DeliveryOrder.DeliveryStatus.WAITING_DELIVERY ? "2":
                status == DeliveryOrder.DeliveryStatus.IN_DELIVERY ? "3" : "");
        // Exposure is tagged on this view and also reported through TrackUtils2 before the text
        // checks, so it is recorded even when there are no status texts.
        UTTrackerUtil.setExpoTag(this, "Exposure-ShowIcon", props, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "navigation";
            }

            @Override
            public String getSpmd() {
                return "2";
            }
        });
        TrackUtils2.trackExposure(this, 105443, props);

        // An empty or missing list returns early and leaves the texts from the previous bind on
        // screen.
        final List<String> statusTextList = deliveryOrder.getStatusTexts();
        if (statusTextList == null || statusTextList.size() == 0) {
            return;
        }

        // With one text it goes to text1 and text2 is cleared; with two or more, index 1 goes to
        // text1 and index 0 to text2, and any further entries are ignored.
        if (statusTextList.size() == 1) {
            ((TextView) findViewById(android.R.id.text1)).setText(statusTextList.get(0));
            ((TextView) findViewById(android.R.id.text2)).setText("");
        } else {
            ((TextView) findViewById(android.R.id.text1)).setText(statusTextList.get(1));
            ((TextView) findViewById(android.R.id.text2)).setText(statusTextList.get(0));
        }
    }

    public void bind(final CountDownOrder countDownOrder) {
        terminateCountDown();
        EleImageView icon = (EleImageView) findViewById(android.R.id.icon);
        // Unlike the delivery bind, the icon is reloaded whenever the URL changes, whatever the
        // order's state.
        if (!TextUtils.equals(iconUrl, countDownOrder.getIconUrl())) {
            iconUrl = countDownOrder.getIconUrl();
            icon.setImageUrl(ImageLoader2.of(iconUrl).size(32).square().fade(true));
        }

        if (iconUrl == null) {
            icon.setImageUrl(ImageLoader2.of((String)null));
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty link URL takes precedence, and otherwise the order page is opened by
                // order id; the click is tracked after either navigation.
                if (!TextUtils.isEmpty(countDownOrder.getLinkUrl())) {
                    UrlUtils.open(v.getContext(), countDownOrder.getLinkUrl());
                } else {
                    UrlRouter.from(ContextUtils.getContext(v), "eleme://order")
                            .putParam("order_id", countDownOrder.getOrderId())
                            .open();
                }
                Map<String, String> params = new ArrayMap<>();
                params.put("gandalf_id", "105444");
                params.put("type", "运力");
                params.put("orderstatus", "1");
                UTTrackerUtil.trackClick(v, "Button-ClickIcon", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "navigation";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });

        ((TextView) findViewById(android.R.id.text1)).setText(countDownOrder.getTitle());
        // Starts the ticker, which writes the remaining time into text2 right away while text1
        // holds the title.
        initCountDown((TextView) findViewById(android.R.id.text2), countDownOrder);
        Map<String, String> props = new ArrayMap<>();
        props.put("type", "运力");
        props.put("orderstatus", "1");
        // Unlike the delivery bind, exposure here is sent through trackExpo without attaching a
        // tag to this view.
        UTTrackerUtil.trackExpo("Exposure-ShowIcon", props, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "navigation";
            }

            @Override
            public String getSpmd() {
                return "2";
            }
        });
    }

    /**
     * Cancels the queued tick and zeroes the start stamp and seconds; the zeros also make any tick
     * that still runs return early.
     */
    private void terminateCountDown() {
        if (countDownCallback != null) {
            MainHandler.handler.removeCallbacks(countDownCallback);
            countDownCallback = null;
        }
        countDownInitStamp = 0;
        countDownInitSeconds = 0;
    }

    private void initCountDown(final TextView textView, final CountDownOrder countDownOrder) {
        // elapsedRealtime keeps the countdown independent of wall-clock changes, and the remaining
        // time is recomputed from this stamp on each tick rather than decremented.
        countDownInitStamp = SystemClock.elapsedRealtime();
        countDownInitSeconds = countDownOrder.getCountDownSeconds();
        final String title = countDownOrder.getCountDownPrefix();
        // Re-posts itself every second; removes this view once the countdown reaches zero.
        countDownCallback = new Runnable() {
            @Override
            public void run() {
                // A start seconds value of zero or less writes nothing and never reschedules, so
                // the view is neither updated nor removed.
                if (textView == null || countDownInitStamp <= 0 || countDownInitSeconds <= 0) {
                    return;
                }
                // Elapsed milliseconds are floored to whole seconds. For example, 125 seconds with
                // 5.4 s elapsed gives 125 - 5 = 120, shown as the prefix followed by 02:00;
                // minutes are not capped, so 3725 seconds shows 62:05.
                int time = countDownInitSeconds - (int) ((SystemClock.elapsedRealtime() - countDownInitStamp) / 1000);
                if (time <= 0) {
                    terminateCountDown();
                    HomeLogger.log(TAG, "倒计时结束, terminateCountDown", false);
                    // Removal only happens when the parent is a ViewGroup, and terminateCountDown
                    // has already cleared the callback, so nothing is reposted.
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup)getParent()).removeView(FloatingRiderView.this);
                    }
                    return;
                }
                textView.setText(String.format(Locale.getDefault(), "%s%02d:%02d", title, time / 60, time % 60));
                MainHandler.handler.postDelayed(this, 1000L);
            }
        };
        // Runs the first tick synchronously so text2 is filled before bind returns; each tick then
        // schedules the next.
        countDownCallback.run();
    }

    /**
     * Only removes the queued tick and keeps the start stamp, so time spent paused still counts
     * against the remaining seconds.
     */
    private void pauseCountDown() {
        if (countDownCallback != null) {
            MainHandler.handler.removeCallbacks(countDownCallback);
        }
    }

    /**
     * Runs a tick immediately, which recomputes the remaining time from the original stamp and
     * reschedules itself; after terminateCountDown it does nothing.
     */
    private void resumeCountDown() {
        if (countDownCallback != null) {
            countDownCallback.run();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HomeLogger.log(TAG, "onDetachedFromWindow, terminateCountDown", false);
        // After detach the callback is null, so becoming visible again does not restart the
        // countdown until a new bind.
        terminateCountDown();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        HomeLogger.log(TAG, "onVisibilityChanged, visibility=" + visibility, false);
        // Any value other than VISIBLE, such as INVISIBLE or GONE, pauses the ticking; the change
        // may come from this view or an ancestor.
        if (visibility == VISIBLE) {
            resumeCountDown();
        } else {
            pauseCountDown();
        }
    }
}
