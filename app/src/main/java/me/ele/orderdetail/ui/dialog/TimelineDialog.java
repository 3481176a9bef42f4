package me.ele.orderdetail.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.utils.ContactHelper;
import me.ele.order.widget.SpanTextBuilder;
import me.ele.orderdetail.api.OrderDetailApi;
import me.ele.orderdetail.api.OrderDetailApiImpl;
import me.ele.orderdetail.model.TimelineData;
import me.ele.orderdetail.mtop.callback.ResultCallback;

import mtopsdk.mtop.domain.MtopResponse;

public class TimelineDialog extends Dialog {

    /**
     * Gap in pixels between the bottom of a node's status dot and the top of its connector line,
     * read by every NodeView in onLayout.
     */
    protected int lineTopOffset = (int) ScreenUtil2.dpToPx(4f);

    protected Activity currentActivity;
    protected OrderDetailApi presenter;
    protected String orderId;
    protected String restaurantId;
    protected LinearLayout orderTimelineLayout;
    protected ScrollView scrollView;
    protected ViewGroup timelineContainer;
    /**
     * Static, so it is shared across all dialog instances: uptime in milliseconds of the last
     * accepted show() call, set back to 0 when a fetch fails.
     */
    protected static long lastShowTime;

    public TimelineDialog(@NonNull Context context, String orderId, String restaurantId) {
        super(context, R.style.time_line_dialog_style);
        setCanceledOnTouchOutside(true);
        presenter = BaseApplication.getInstance(OrderDetailApiImpl.class);
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        // With an empty order id the dialog dismisses itself and returns before setContentView, so
        // the layout and scroll-view fields stay null.
        if (TextUtils.isEmpty(orderId)) {
            DialogDisplayer.dismissDialog(this);
            return;
        }
        setContentView(R.layout.od_dialog_order_timeline);
        orderTimelineLayout = (LinearLayout) findViewById(R.id.activity_order_timeline);
        scrollView = findViewById(R.id.scroll_view);
        timelineContainer = findViewById(R.id.timeline_linear);
        findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClicked(v));
        findViewById(R.id.timeline_root).setOnClickListener(v -> onRootClicked(v));
        LeakWatcher.watchObject(this);
        currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
        Window dialogWindow = this.getWindow();
        // A MATCH_PARENT width plus bottom gravity makes the dialog a sheet spanning the screen
        // width at the bottom edge.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private void onCloseClicked(View v) {
        dismissSafely();
    }

    private void onRootClicked(View v) {
        dismissSafely();
    }

    /**
     * A null or empty list returns before removeAllViews, so any rows already shown stay; for
     * three items the first row gets isHead true and the third gets isTail true.
     */
    private void renderTimeline(List<TimelineData.TimelineItem> timelineItems) {
        if (CollectionUtils2.isCollectionEmpty(timelineItems)) {
            return;
        }
        orderTimelineLayout.removeAllViews();
        for (int i = 0; i < timelineItems.size(); i++) {
            TimelineData.TimelineItem item = timelineItems.get(i);
            NodeView view = new NodeView(getContext());
            view.update(item, i == 0, i == timelineItems.size() - 1);
            orderTimelineLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Posted so the scroll runs after the new rows have been measured and laid out; FOCUS_DOWN
        // then brings the last item into view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void show() {
        // 3 秒内忽略重复调用
        if (SystemClock.uptimeMillis() < lastShowTime + 3000) {
            return;
        }
        lastShowTime = SystemClock.uptimeMillis();

        ResultCallback<TimelineData> listener = new ResultCallback<TimelineData>() {
            @Override
            public void onData(TimelineData data) {
                // On null data nothing is shown and lastShowTime is kept, so the next attempt
                // still waits out the three seconds.
                if (data != null) {
                    renderTimeline(data.getResult());
                    // Dialog.show() can throw, for example when the hosting window is no longer
                    // valid; the error is printed and the dialog stays hidden.
                    try {
                        TimelineDialog.super.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, MtopResponse response) {
                // Clearing the timestamp lets the user retry at once instead of waiting three
                // seconds.
                lastShowTime = 0;
                // Uses the server's return message when it has one, else a fixed fallback text.
                NaiveToast.makeActivityToast(response != null && !TextUtils.isEmpty(response.getRetMsg()) ? response.getRetMsg() : "服务器未知异常", 1500).cancel();
            }
        };
        presenter.fetchTimeline(orderId, listener);

    }

    /**
     * Both the close button and a tap on the root view dismiss through this method.
     */
    public void dismissSafely() {
        DialogDisplayer.dismissDialog(this);
    }

    /**
     * Inner, non-static class, so each row reads orderId, restaurantId and lineTopOffset from the
     * dialog that created it.
     */
    public class NodeView extends RelativeLayout {
        protected TextView date;
        protected TextView title;
        protected TextView detail;
        /**
         * State flags cached by updateView; isDone and isTail are read later in onLayout.
         */
        private boolean isHead;
        private boolean isProcessing;
        private boolean isDone;
        private boolean isTail;
        protected ImageView nodeStatusIndicator;
        protected View line;

        public NodeView(Context context) {
            this(context, null);
        }

        public NodeView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NodeView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            inflate(context, R.layout.od_dialog_time_line_node_layout, this);
            date = findViewById(R.id.time_line_feed_date);
            title = findViewById(R.id.time_line_feed_title);
            detail = findViewById(R.id.time_line_feed_detail);
            nodeStatusIndicator = findViewById(R.id.od_detail_track_dot);
            line = findViewById(R.id.line);
        }

        public void update(TimelineData.TimelineItem data, boolean isHead, boolean isTail) {
            updateView(data, isHead, isTail);
        }

        private void updateView(TimelineData.TimelineItem data, boolean isHead, boolean isTail) {
            this.isHead = isHead;
            this.isProcessing = data.isDoing();
            this.isDone = data.isDone();
            this.isTail = isTail;
            if (data.isDone()) {
                nodeStatusIndicator.setImageResource(R.drawable.od_order_time_node_done);
                title.setTextColor(ResourceHelper.getColor(R.color.color_3));

            } else if (data.isDoing()) {
                nodeStatusIndicator.setImageResource(R.drawable.od_order_time_node_doing);
                title.setTextColor(ColorUtils2.parseColor("#02B6FD"));
            } else if (data.isTodo()) {
                nodeStatusIndicator.setImageResource(R.drawable.od_order_time_node_todo);
                title.setTextColor(ResourceHelper.getColor(R.color.color_9));
            }
            title.setTypeface(isProcessing ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

            // The item's description color overrides the layout default only when it is non-empty.
            if (StringUtils2.isNotEmpty(data.getDescriptionColor())) {
                detail.setTextColor(ColorUtils2.parseColor(data.getDescriptionColor()));
            }

            date.setText(data.getFormattedTime());
            title.setText(data.getTitle());
            String detailContext = data.getDescription();
            // With no description, the detail text is hidden and the title gets a 52dp bottom
            // margin so the row keeps room below it for the connector line.
            if (StringUtils2.isEmpty(detailContext)) {
                detail.setVisibility(GONE);
                LayoutParams layoutParams = (LayoutParams) title.getLayoutParams();
                layoutParams.bottomMargin = (int) ScreenUtil2.dpToPx(52.f);
                title.setLayoutParams(layoutParams);
            } else {
                detail.setVisibility(VISIBLE);
                if (CollectionUtils2.isCollectionEmpty(data.getActions())) {
                    // Without actions, plain text is shown unless the item is in progress and
                    // carries a rider phone number; then a fixed phrase is highlighted as a link
                    // that calls the rider for this order.
                    if (!isProcessing || data.getDeliverInfo() == null || !StringUtils2.isNotEmpty(data.getDeliverInfo().getPhoneNumber())) {
                        detail.setText(detailContext);
                    } else {
                        TimelineData.DeliverInfo deliverInfo = data.getDeliverInfo();
                        String array = "联系骑士";
                        SpanTextBuilder spanTextBuilder = new SpanTextBuilder(detailContext);
                        detail.setText(spanTextBuilder
                                .setHighlightText(array)
                                .setHighlightColor(Color.parseColor("#2395ff"))
                                .setClickableSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        ContactHelper.getInstance().callRiderPhone(getContext(), orderId, deliverInfo.getPhoneNumber(), false, true);
                                    }
                                })
                                .build());
                        // LinkMovementMethod is needed for taps to reach the ClickableSpan.
                        detail.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                } else {
                    // Each valid action links only the first occurrence of its content; content
                    // missing from the text is skipped. For example, in "Apply for help here" the
                    // content "help" starts at 10, so the span covers 10 to 14.
                    SpannableString spStr = new SpannableString(detailContext);
                    for (TimelineData.TimelineAction action : data.getActions()) {
                        if (action.isValid()) {
                            int start = detailContext.indexOf(action.getContent());
                            if (start == -1) {
                                continue;
                            }

                            spStr.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // A tap opens the action's URL, then logs two click events
                                    // carrying the restaurant id and a "from" value of 0.
                                    SchemeDispatcher.dispatchUrl(getContext(), action.getUrl());
                                    Map<String, Object> props = new HashMap<>();
                                    props.put("restaurant_id", restaurantId);
                                    props.put("from", 0);
                                    EventTracker2.trackViewEventWithMap(NodeView.this, 245, props);
                                    Map<String, String> map = new HashMap<>(2);
                                    map.put("from", "0");
                                    UTTrackerUtil.trackClick("button-applyforCS", map, new UTTrackerUtil.SpmSource() {

                                        @Override
                                        public String getSpmc() {
                                            return "applyforCS";
                                        }

                                        @Override
                                        public String getSpmd() {
                                            return "1";
                                        }
                                    });
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Overrides the default link style with an underline and the
                                    // app's blue color.
                                    ds.setUnderlineText(true);
                                    ds.setColor(ContextCompat.getColor(getContext(), R.color.blue));
                                }
                            }, start, start + action.getContent().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    detail.setMovementMethod(LinkMovementMethod.getInstance());
                    detail.setText(spStr);
                }
            }

        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            int newl = (nodeStatusIndicator.getLeft() + nodeStatusIndicator.getRight()) / 2;
            int newt = nodeStatusIndicator.getBottom() + TimelineDialog.this.lineTopOffset;
            int newr = line.getWidth() + newl;
            int newb = isTail ? newt : getHeight();

            // Only done rows recolor their line; other rows keep the layout color, which holds
            // because every render builds fresh rows.
            if (isDone) {
                line.setBackgroundColor(ColorUtils2.parseColor("#02B6FD"));
            }
            line.layout(newl, newt, newr, newb);
        }
    }
}
