/*
 * Shows an order's progress as a vertical timeline inside a dialog. show() does not open the
 * window at once: it first requests the order's list of ProcessStep objects. Only on success does
 * it build one NodeView per step, scroll to the bottom and call the platform Dialog.show(). Each
 * NodeView draws its dot, title and description, and turns parts of the description into links
 * that either contact the rider through contactRider or open an action URL. Views, bindings and
 * the tracked activity are set up only when the constructor gets a non-empty orderId.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ApiError2;
import me.ele.CollectionUtils;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.base.utils.PhoneDialer;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.ActivityTracker;
import me.ele.base.ViewInjector;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.model.ProcessStep;
import me.ele.order.biz.model.RiderContact;
import me.ele.order.biz.model.ShortNumber;
import me.ele.order.widget.HighlightSpanBuilder;

public class OrderTimelineDialog extends Dialog {

    /**
     * Both network requests go through this injected service, so it must be set before show() or a
     * rider link is tapped.
     */
    @Inject
    protected OrderBizApi orderService;

    /**
     * Key for both requests; when empty, the constructor dismisses at once and skips inflating the
     * layout.
     */
    protected String orderId;
    /**
     * Receives one NodeView per step, in list order.
     */
    @BindView(R.id.activity_order_timeline)
    protected LinearLayout timelineNodeContainer;
    @BindView(R.id.scroll_view)
    protected ScrollView scrollView;
    /**
     * Made visible by the scroll listener once the timeline has scrolled past 60dp, and hidden
     * again below that.
     */
    @BindView(R.id.cover)
    protected View coverView;
    /**
     * Activity that is current at construction time, as reported by ActivityTracker; both request
     * callbacks are bound to it.
     */
    protected Activity activity;
    /**
     * Used only as a tracking property when an action link in a node is clicked.
     */
    protected String restaurantId;

    public OrderTimelineDialog(@NonNull Context context, String orderId, String restaurantId) {
        super(context, R.style.time_line_dialog_style);
        // Touching outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        // With no order id there is nothing to load, so the dialog dismisses itself and no content
        // view or bindings are created.
        if (TextUtils.isEmpty(orderId)) {
            DialogUtils.dismiss(this);
        } else {
            setContentView(R.layout.od_dialog_order_timeline);
            // Binds the @BindView fields and the @OnClick close handler against the inflated
            // layout.
            ViewInjector.inject(this);
            ViewInjector.inject((Object) this);
            activity = ActivityTracker.getInstance().getCurrentActivity();
        }
    }

    /**
     * Looks up a short number for the order before calling the rider. Whatever the lookup returns,
     * the tap ends in a contact attempt, either a ContactDialog or the dialer.
     */
    private void contactRider(@NonNull final String phoneNumber) {
        OrderBizErrorCallback<ShortNumber> callback = new OrderBizErrorCallback<ShortNumber>() {
            @Override
            protected void onSuccess(ShortNumber shortNumber) {
                // A non-empty short number is shown in ContactDialog; a null result or an empty
                // number falls back to dialing the rider's own phoneNumber.
                if (shortNumber != null && StringUtils2.isNotEmpty(shortNumber.getShortNumber())) {
                    new ContactDialog(OrderTimelineDialog.this.getContext())
                            .show(shortNumber.getShortNumber(), true);
                } else {
                    PhoneDialer.dial(OrderTimelineDialog.this.getContext(), phoneNumber);
                }
            }

            @Override
            protected void showErrorMessage(boolean isBizError, ApiError2 apiError) {
                // A failed lookup also falls back to direct dialing of the rider's number.
                PhoneDialer.dial(OrderTimelineDialog.this.getContext(), phoneNumber);
            }

            @Override
            protected void onFinish() {

            }
        };
        callback.bind(activity);
        callback.withLoading(false);
        orderService.loadCouponInfo(orderId, callback);
    }

    /**
     * Rebuilds the timeline from the steps. A null or empty list leaves the container as it was
     * and adds no listener. With three steps, index 0 is flagged first and index 2 is flagged
     * last.
     */
    private void bindTimelineNodes(List<ProcessStep> timelineNodes) {
        if (!CollectionUtils.isEmpty(timelineNodes)) {
            // Clearing first keeps a repeated successful load from stacking a second copy of the
            // nodes.
            timelineNodeContainer.removeAllViews();
            for (int i = 0; i < timelineNodes.size(); i++) {
                final ProcessStep step = timelineNodes.get(i);
                NodeView view = new NodeView(getContext());
                view.setNode(step, i == 0, i == timelineNodes.size() - 1);
                timelineNodeContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener
                
                                                                                ()
            

                                                                                {
                    @Override
                    public void onScrollChanged() {
                        // Threshold is 60dp converted to pixels, so the cover toggles at the same
                        // visual distance on any screen density.
                        if (scrollView.getScrollY() > DisplayUtils.dpToPx(60)) {
                            coverView.setVisibility(View.VISIBLE);
                        } else {
                            coverView.setVisibility(View.GONE);
                        }
                    }
                });

            // Posted so the scroll runs after the new children have been measured; an immediate
            // fullScroll would use the old content height.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Scrolling to the bottom brings the last steps into view.
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

    }

    /**
     * Opening is deferred until the steps arrive. On error only a toast appears and the window
     * never opens.
     */
    @Override
    public void show() {
        OrderBizErrorCallback<List<ProcessStep>> callback = new OrderBizErrorCallback<List<ProcessStep>>() {
            @Override
            protected void onSuccess(List<ProcessStep> processSteps) {
                super.onSuccess(processSteps);
                // Nodes are bound before the window opens, so the dialog never appears empty.
                bindTimelineNodes(processSteps);
                try {
                    // Any exception thrown while opening the window is printed rather than
                    // propagated out of the callback.
                    OrderTimelineDialog.super.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void showErrorMessage(boolean isBizError, ApiError2 e) {
                // Shows the server's readable message when it has one, otherwise a fixed fallback
                // text, for 2000 ms.
                NaiveToast.makeText(e.hasReadableMessage() ? e.readableMessage() : "服务器未知异常", 2000).show();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        };
        callback.bind(activity);
        callback.withLoading(false);
        orderService.loadDishes(orderId, callback);
    }

    @OnClick(R.id.btn_close)
    public void onClickCloseDialog() {
        DialogUtils.dismiss(this);
    }

    /**
     * One timeline row: date, title, optional detail text, a status dot, and a connector line that
     * onLayout positions by hand.
     */
    public class NodeView extends RelativeLayout {

        protected TextView dateView;
        protected TextView titleView;
        protected TextView detailView;
        protected ImageView dotView;
        protected View lineView;
        /**
         * isDone and isLast are read later in onLayout to colour and size the connector line.
         */
        private boolean isFirst;
        private boolean isDoing;
        private boolean isDone;
        private boolean isLast;

        public NodeView(Context context) {
            this(context, null);
        }

        public NodeView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            inflate(context, R.layout.od_dialog_time_line_node_layout, this);

            dateView = (TextView) findViewById(R.id.time_line_feed_date);
            titleView = (TextView) findViewById(R.id.time_line_feed_title);
            detailView = (TextView) findViewById(R.id.time_line_feed_detail);
            dotView = (ImageView) findViewById(R.id.od_detail_track_dot);
            lineView = findViewById(R.id.line);
        }

        public void setNode(ProcessStep timelineNode, boolean isFirst, boolean isLast) {
            bindNode(timelineNode, isFirst, isLast);
        }

        private void bindNode(final ProcessStep step, boolean isFirst, boolean isLast) {
            this.isFirst = isFirst;
            isDoing = step.isDoing();
            isDone = step.isDone();
            this.isLast = isLast;
            if (step.isDone()) {
                dotView.setImageResource(R.drawable.od_order_time_node_done);
            } else if (step.isDoing()) {
                dotView.setImageResource(R.drawable.od_order_time_node_doing);
            } else if (step.isTodo()) {
                dotView.setImageResource(R.drawable.od_order_time_node_todo);
            }

            // The in-progress step is emphasised with larger, bold, darker title text.
            titleView.setTextSize(isDoing ? 16 : 15);
            titleView.setTypeface(isDoing ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            titleView.setTextColor(ResourceUtils.getColor(isDoing ? R.color.color_3 : R.color.color_6));
            dateView.setText(step.getFormattedTime());
            titleView.setText(step.getTitle());
            final String description = step.getDescription();
            // With no description, the detail view is hidden and the title gets a 52dp bottom
            // margin.
            if (StringUtils2.isEmpty(description)) {
                detailView.setVisibility(GONE);
                LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
                layoutParams.bottomMargin = DisplayUtils.dpToPx(52);
                titleView.setLayoutParams(layoutParams);
            } else {
                detailView.setVisibility(VISIBLE);
                // Without actions, the detail text becomes a rider link only for an in-progress
                // step whose deliver info carries a non-empty phone number; otherwise it is plain
                // text.
                if (CollectionUtils.isEmpty(step.getActions())) {
                    if (isDoing && step.getDeliverInfo() != null && StringUtils2
                        
                                                                            .isNotEmpty(step.getDeliverInfo()
                                                                                             .getPhoneNumber())) 
                    {
                        final RiderContact rider = step.getDeliverInfo();
                        // Highlights the fixed contact phrase in the description, and makes it
                        // clickable so it calls contactRider with the rider's number.
                        detailView.setText(new HighlightSpanBuilder(description).setHighlightText("联系骑手")
                                .setHighlightColor(Color.parseColor("#2395ff")).setClickableSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        contactRider(rider.getPhoneNumber());
                                    }
                                }).build());
                        // ClickableSpan clicks are delivered only when the TextView uses
                        // LinkMovementMethod.
                        detailView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        detailView.setText(description);
                    }
                } else {
                    // Links only complete actions, at the first occurrence of each action's
                    // content. For the description "Tap Refund here" with content "Refund",
                    // indexOf gives 4 and the span covers 4 to 10. Content that is not found adds
                    // no link.
                    SpannableString ss = new SpannableString(description);
                    for (final ProcessStep.ProcessAction action : step.getActions()) {
                        if (action.isComplete()) {
                            final int startIndex = description.indexOf(action.getContent());
                            if (startIndex != -1) {
                                ss.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        UrlRouter3.open(getContext(), action.getUrl());
                                        Map<String, Object> properties = new HashMap<>();
                                        properties.put("restaurant_id", restaurantId);
                                        properties.put("from", 0);
                                        // Records a click event on this node with the restaurant
                                        // id and a from value of 0.
                                        TrackUtils.track(NodeView.this, 245, properties);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        // Action links are drawn underlined in the blue colour
                                        // resource instead of the default link style.
                                        ds.setUnderlineText(true);
                                        ds.setColor(ContextCompat.getColor(getContext(), R.color.blue));
                                    }
                                }, startIndex, startIndex + action.getContent().length(), Spanned
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    detailView.setMovementMethod(LinkMovementMethod.getInstance());
                    detailView.setText(ss);
                }

            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            int l = (dotView.getLeft() + dotView.getRight()) / 2;
            int t = dotView.getBottom() + 2;
            int r = l + lineView.getWidth();
            // The last node gets zero height, so no line runs below the final dot; other nodes run
            // the line to the row's bottom.
            int b = isLast ? t : getHeight();
            // Only done steps recolour the line to blue; other steps keep whatever background the
            // line already has.
            if (isDone) {
                lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
            }
            lineView.layout(l, t, r, b);
        }
    }
}
