/*
 * Shows an order's progress steps as a vertical timeline. The step list for orderId is fetched on
 * every resume, on swipe refresh and on network retry, and each step is drawn by a NodeView added
 * to the container in list order. The first step is styled as active, and its description may
 * carry a tappable rider-contact link that requests a short number, then either shows
 * ContactDialog with it or dials the rider directly. Steps with actions turn matching parts of
 * their description into links opened through UrlRouter3. The callback of the timeline request
 * drives the loading, empty, error and refresh states.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ApiError2;
import me.ele.CollectionUtils;
import me.ele.EmptyResultError;
import me.ele.ExtraKey;
import me.ele.CallbackEventA;
import me.ele.router.Params;
import me.ele.base.utils.PhoneDialer;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.model.ProcessStep;
import me.ele.order.biz.model.RiderContact;
import me.ele.order.biz.model.ShortNumber;
import me.ele.order.ui.detail.dialog.ContactDialog;
import me.ele.order.widget.HighlightSpanBuilder;

@Params(":S{order_id}+")
@Route("eleme://order_timeline")
public class OrderTimelineActivity extends ContentLoadingActivity {
    /**
     * Required: onCreate finishes the activity when it is empty, and both server requests send it.
     */
    @Inject
    @ExtraKey("order_id")
    protected String orderId;
    /**
     * Used only in the tracking properties sent when an action link is tapped.
     */
    @Inject
    @ExtraKey("restaurant_id")
    protected String restaurantId;
    /**
     * Holds one NodeView per step and is emptied and refilled on each successful render.
     */
    @BindView(R.id.btn_login)
    protected LinearLayout timelineNodeContainer;
    /**
     * Pulling it reloads the timeline, and the timeline callback's onFinish stops its spinner.
     */
    @BindView(R.id.btn_undo)
    protected EMSwipeRefreshLayout refreshLayout;
    @Inject
    protected OrderBizApi orderService;

    /**
     * Inner, non-static class, so it can reach the activity's restaurantId, colors and
     * showContactDialog. The flags set in bind are read in onLayout to size the connecting line,
     * so bind must run before the view is laid out.
     */
    public class NodeView extends RelativeLayout {
        private boolean active;
        private boolean completed;
        private boolean last;
        protected TextView dateView;
        protected TextView titleView;
        protected TextView detailView;
        protected ImageView dotView;
        protected View lineView;

        public NodeView(Context context) {
            this(context, null);
        }

        public NodeView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * The child views can only be found after inflate has attached the layout to this view.
         */
        public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            inflate(context, R.layout.od_time_line_node_layout, this);
            dateView = (TextView) findViewById(R.id.time_line_feed_date);
            titleView = (TextView) findViewById(R.id.time_line_feed_title);
            detailView = (TextView) findViewById(R.id.time_line_feed_detail);
            dotView = (ImageView) findViewById(R.id.od_detail_track_dot);
            lineView = findViewById(R.id.line);
        }

        /**
         * renderTimeline passes active only for index 0 and last only for the final index.
         */
        public void bind(ProcessStep node, boolean active, boolean last) {
            applyNode(node, active, last);
        }

        private void applyNode(ProcessStep node, boolean active, boolean last) {
            this.active = active;
            // Stored as completed from isDoing(). onLayout combines it with active to decide where
            // the line starts.
            completed = node.isDoing();
            this.last = last;

            // The active step gets the active dot and a 16 size, blue, bold title, and other steps
            // get 15, color_6 and the default typeface.
            dotView.setImageResource(active ? R.drawable.od_order_time_node_active : R.drawable.od_order_time_node_inactive);
            titleView.setTextSize(active ? 16 : 15);
            titleView.setTextColor(ContextCompat.getColor(OrderTimelineActivity.this, active ? R.color.blue : R.color.color_6));
            titleView.setTypeface(active ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            dateView.setText(node.getFormattedTime());
            titleView.setText(node.getTitle());

            String detailContent = node.getDescription();
            // An empty description hides the detail view and skips both link branches.
            if (StringUtils2.isEmpty(detailContent)) {
                detailView.setVisibility(GONE);
            } else {
                detailView.setVisibility(VISIBLE);
                if (CollectionUtils.isEmpty(node.getActions())) {
                    // The rider link appears only on the active step with no actions and a
                    // non-empty phone number, and every other step shows the description as plain
                    // text.
                    if (active && node.getDeliverInfo() != null && StringUtils2.isNotEmpty(node.getDeliverInfo().getPhoneNumber())) {
                        final RiderContact riderContact = node.getDeliverInfo();
                        detailView.setText(new HighlightSpanBuilder(detailContent)
                                .setHighlightText("联系骑手")
                                .setHighlightColor(Color.parseColor("#2395ff"))
                                .setClickableSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        showContactDialog(riderContact.getPhoneNumber());
                                    }
                                })
                                .build());
                        // Without LinkMovementMethod, taps on the ClickableSpan would not reach
                        // its onClick.
                        detailView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        detailView.setText(detailContent);
                    }
                } else {
                    // Each completed action whose content occurs in the description becomes a
                    // link. Incomplete actions, and content that does not occur, leave the text
                    // plain.
                    SpannableString ss = new SpannableString(detailContent);
                    for (final ProcessStep.ProcessAction action : node.getActions()) {
                        if (action.isComplete()) {
                            // indexOf finds only the first occurrence. For example, a description
                            // of "tap Review now" with content "Review" gives start 4 and a span
                            // over characters 4 to 10.
                            final int start = detailContent.indexOf(action.getContent());
                            if (start != -1) {
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        // Opens the action's URL first, then records a tracking
                                        // event with the restaurant id and a from value of 0.
                                        UrlRouter3.open(OrderTimelineActivity.this, action.getUrl());
                                        Map<String, Object> properties = new HashMap<>();
                                        properties.put("restaurant_id", restaurantId);
                                        properties.put("from", 0);
                                        TrackUtils.track(NodeView.this, 245, properties);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        // Replaces the default link look with an underlined blue
                                        // text.
                                        ds.setUnderlineText(true);
                                        ds.setColor(ContextCompat.getColor(OrderTimelineActivity.this, R.color.blue));
                                    }
                                };

                                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at
                                // either edge would not join the span.
                                ss.setSpan(clickableSpan, start, start + action.getContent().length(), 33);
                            }
                        }

                    }
                    // Set even when no span was added, for example when every action is
                    // incomplete.
                    detailView.setMovementMethod(LinkMovementMethod.getInstance());
                    detailView.setText(ss);
                }
            }
        }


        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

            // The line starts at the dot's center on the first unfinished node and ends there on the last node
            int lineLeft = (dotView.getLeft() + dotView.getRight()) / 2;
            // For a dot with top 10 and bottom 30, an active step that is not completed starts the
            // line at 20, and any other step starts it at the node's top.
            int lineTop = active && !completed ? dotView.getTop() + dotView.getHeight() / 2 : 0;
            int lineRight = lineLeft + lineView.getWidth();
            // On the last node the line stops at the dot center, 20 in the same example. A single
            // active, uncompleted step is both first and last, so the line runs from 20 to 20 and
            // has zero length.
            int lineBottom = last ? (dotView.getTop() + dotView.getBottom()) / 2 : getHeight();
            lineView.layout(lineLeft, lineTop, lineRight, lineBottom);
        }
    }


    /**
     * setContentLoading(false) acts only when the full loading view is not showing. The request's
     * success with a non-empty short number opens ContactDialog, while a null result, an empty
     * number or an error all fall back to dialing riderPhone.
     */
    private void showContactDialog(@NonNull final String riderPhone) {

        setContentLoading(false);

        OrderBizErrorCallback<ShortNumber> callback = new OrderBizErrorCallback<ShortNumber>() {
            @Override
            protected void onSuccess(ShortNumber data) {
                if (data != null && StringUtils2.isNotEmpty(data.getShortNumber())) {
                    new ContactDialog(OrderTimelineActivity.this).show(data.getShortNumber(), true);
                } else {
                    PhoneDialer.dial(OrderTimelineActivity.this, riderPhone);
                }
            }


            @Override
            protected void showErrorMessage(boolean cached, ApiError2 error) {
                PhoneDialer.dial(OrderTimelineActivity.this, riderPhone);
            }

            @Override
            protected void onFinish() {
                // Hides the loading view only if it is showing.
                if (isLoading()) {
                    hideLoading();
                }
            }
        };
        callback.bind(this);
        orderService.loadCouponInfo(orderId, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calling finish inside onCreate skips onStart and onResume, so no request is sent for a
        // missing order id, and the return keeps the layout from being set.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }

        setContentView(R.layout.od_activity_order_timeline);

        // Runs after setContentView so the bound views can be found in the inflated layout.
        ViewInjector.inject(this);

        // Shows the loader now, although the first request starts in onResume, not here.
        showLoading();

        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTimeline();
            }
        });
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        super.onNetworkRetryButtonClicked();
        // The loader is shown again because the previous load's onFinish hid it.
        showLoading();
        loadTimeline();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads the list, including the first start and the return from the dialer
        // or a routed page.
        loadTimeline();
    }


    private void loadTimeline() {
        OrderBizErrorCallback<List<ProcessStep>> callback =
                new OrderBizErrorCallback<List<ProcessStep>>() {
                    @Override
                    protected void onSuccess(List<ProcessStep> data) {
                        super.onSuccess(data);
                        renderTimeline(data);
                    }

                    @Override
                    protected void showErrorMessage(boolean cached, ApiError2 error) {
                        // An empty result shows the empty view. A network failure shows the error
                        // view, whose retry goes through onNetworkRetryButtonClicked.
                        if (error instanceof EmptyResultError) {
                            showEmptyView();
                        } else if (error instanceof CallbackEventA) {
                            showNetworkErrorView();
                        } else {
                            // Any other error shows a dialog whose OK button closes the activity,
                            // and the dialog uses fixed text when the error has no readable
                            // message.
                            new DialogBuilder(OrderTimelineActivity.this)
                                    .title("温馨提示")
                                    .content(error.hasReadableMessage() ? error.readableMessage() : "服务器未知异常")
                                    .positiveText(R.string.ok)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    }

                    @Override
                    protected void onFinish() {
                        // Clears the full loading view and the swipe spinner, whichever one
                        // started this load.
                        super.onFinish();
                        hideLoading();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                };

        callback.bind(this);
        orderService.loadDishes(orderId, callback);
    }

    private void renderTimeline(List<ProcessStep> nodes) {
        // A null or empty list shows the empty view and leaves the container as it was.
        if (CollectionUtils.isEmpty(nodes)) {
            showEmptyView();
        } else {
            // The container is cleared first, so the reload on every resume replaces the old nodes
            // instead of adding to them.
            timelineNodeContainer.removeAllViews();
            for (int i = 0; i < nodes.size(); i++) {
                ProcessStep node = nodes.get(i);
                NodeView nodeView = new NodeView(this);
                // With three steps, index 0 is bound as active and index 2 as last, and index 1
                // gets neither flag.
                nodeView.bind(node, i == 0, i == nodes.size() - 1);
                timelineNodeContainer.addView(nodeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Does nothing while the full loading view is showing. A true value sets an opaque white
     * overlay and shows the loader, and a false value makes the overlay transparent and hides it.
     */
    private void setContentLoading(boolean contentLoading) {
        if (!isLoading()) {
            ContentLoadingLayout cll = getContentLoadingLayout();
            cll.setContentOverlayColor(contentLoading ? 0xFFFFFFFF : 0);
            cll.showLoading(contentLoading);
        }
    }
}
