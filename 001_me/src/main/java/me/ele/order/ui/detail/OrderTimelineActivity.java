/*
 * Shows an order's status history as a vertical timeline of rows fetched from the order service.
 * onCreate closes the screen when no order id is supplied; otherwise it inflates the layout and
 * shows the loading state. The timeline is then fetched on every resume, on swipe-to-refresh and
 * on network retry. The callback turns a result into freshly built NodeView rows, or maps a
 * failure to a server-error view, a network-error view or a dialog that closes the screen;
 * onFinish hides the loading and refresh indicators. Each NodeView styles itself by whether it is
 * the first or last row, builds clickable detail text, and places its connecting line by hand in
 * onLayout.
 */
package me.ele.order.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.error.NetworkErrorType;
import me.ele.base.BaseApplication;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.ViewTracker;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.injection.annotation.ExtraKey;
import me.ele.router.DeepLink;
import me.ele.router.RoutePattern;
import me.ele.order.biz.ApiCallback;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.exception.OrderException;
import me.ele.order.biz.model.ContactInfo2;
import me.ele.order.biz.model.OrderTimelineNode;
import me.ele.order.utils.OrderNavigator;
import me.ele.order.widget.ClickableTextBuilder;

@RoutePattern(value = ":S{order_id}+")
@DeepLink(value = "eleme://order_timeline")
public class OrderTimelineActivity extends ContentLoadingActivity {

    /**
     * Injected under the "order_id" extra key; onCreate finishes the activity when it is empty.
     */
    @ExtraKey(value = "order_id")
    @Inject
    protected String orderId;

    /**
     * Only read when a detail link is tapped, as a tracking value.
     */
    @ExtraKey(value = "restaurant_id")
    @Inject
    protected String restaurantId;

    protected EMSwipeRefreshLayout refreshLayout;

    protected LinearLayout timelineContainer;

    protected OrderBiz orderService;

    public OrderTimelineActivity() {
        // Fetched in the constructor, so the service is ready before any lifecycle callback runs.
        orderService = BaseApplication.getInstance(OrderBiz.class);
    }

    /**
     * Must run after setContentView; before that the ids are not in the view tree and both fields
     * would be null.
     */
    void bindViews(Activity activity) {
        timelineContainer = (LinearLayout) activity.findViewById(R.id.activity_order_timeline);
        refreshLayout = (EMSwipeRefreshLayout) activity.findViewById(R.id.refresh_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs before setContentView and before the refresh listener is set. Android
        // skips onStart and onResume after finish() in onCreate, so no request is made without an
        // id.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }

        setContentView(R.layout.od_activity_order_timeline);
        bindViews(this);

        // Only the first load starts from this loading state; the fetch itself happens in
        // onResume, which follows onCreate.
        showLoading();
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnSwipeRefreshListener() {

            @Override
            public void onRefresh() {
                loadTimeline();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume keeps the timeline current when the user comes back from
        // another screen, such as the rider contact flow.
        loadTimeline();
    }

    private void loadTimeline() {
        ApiCallback<List<OrderTimelineNode>> listApiCallback = new ApiCallback<List<OrderTimelineNode>>() {
            @Override
            protected void onSuccess(List<OrderTimelineNode> orderTimelineNodes) {
                super.onSuccess(orderTimelineNodes);
                showNodes(orderTimelineNodes);
            }

            @Override
            protected void onFailure(boolean isHttpError, OrderException e) {
                // Service and business errors are checked first, whatever isHttpError says. Other
                // error types then split: an HTTP error shows the retryable network view, and
                // anything else shows a blocking dialog.
                if (NetworkErrorType.SERVICE_ERROR.equals(e.getErrorType()) ||
                        NetworkErrorType.BUSINESS_ERROR.equals(e.getErrorType())) {
                    showServerErrorView();
                } else {
                    if (isHttpError) {
                        showNetworkErrorView();
                    } else {
                        // The dialog's only button closes the screen. It uses the exception's
                        // readable message when there is one, and fixed text otherwise.
                        new StableAlertDialogBuilder(OrderTimelineActivity.this)
                                .title("温馨提示")
                                .content(e.hasReadableMessage() ? e.readableMessage() : "服务器未知异常")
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
            }

            @Override
            public void onFinish(Call2 response) {
                // Clears both the initial loading state and the pull-to-refresh spinner, so
                // whichever one started this load is stopped.
                super.onFinish(response);
                hideLoading();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        };
        listApiCallback.bind(this);
        orderService.getOrderTimeline(orderId, listApiCallback);
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        super.onNetworkRetryButtonClicked();
        // The error view replaced the loading state, so it is shown again before the retry
        // request.
        showLoading();
        loadTimeline();
    }

    private void showNodes(List<OrderTimelineNode> orderTimelineNodes) {
        // An empty result is shown as a server error rather than as a blank timeline.
        if (CollectionUtils.isEmpty(orderTimelineNodes)) {
            showServerErrorView();
            return;
        }
        // Old rows are removed first; without this, each resume or refresh would append a second
        // copy of the timeline.
        timelineContainer.removeAllViews();
        for (int i = 0; i < orderTimelineNodes.size(); i++) {
            OrderTimelineNode node = orderTimelineNodes.get(i);
            NodeView nodeView = new NodeView(this);
            // The first node is the head and the last is the tail. With a single node, i == 0 and
            // i == size - 1 both hold, so that row is both.
            nodeView.update(node, i == 0, i == orderTimelineNodes.size() - 1);
            timelineContainer.addView(
                    nodeView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                               ViewGroup.LayoutParams.WRAP_CONTENT)
            );
        }

    }

    private void showLoadingOverlay(boolean show) {
        if (!isLoading()) {
            ContentLoadingLayout layout = getContentLoadingLayout();
            layout.setContentOverlayColor(show ? Color.WHITE : Color.TRANSPARENT);
            layout.showLoading(show);
        }
    }

    /**
     * Inner, not static, class: it reads the activity's orderId and restaurantId and uses the
     * activity as Context for colors and navigation. A new instance is built for every row on each
     * load, so no styling carries over from an earlier binding.
     */
    public class NodeView extends RelativeLayout {
        protected TextView title;
        protected TextView date;
        protected TextView detail;
        protected ImageView nodeStatusIndicator;
        protected View line;
        /**
         * These three flags are saved by updateView only so that onLayout can shape the connecting
         * line.
         */
        private boolean isHead;
        private boolean isProcessing;
        private boolean isTail;

        public NodeView(Context context) {
            this(context, null);
        }

        public NodeView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            // Inflates the row layout into this view; the findViewById lookups below depend on the
            // ids in that layout.
            inflate(context, R.layout.od_time_line_node_layout, this);
            date = (TextView) findViewById(R.id.time_line_feed_date);
            title = (TextView) findViewById(R.id.time_line_feed_title);
            detail = (TextView) findViewById(R.id.time_line_feed_detail);

            nodeStatusIndicator = (ImageView) findViewById(R.id.od_detail_track_dot);
            line = findViewById(R.id.line);

        }

        public void update(OrderTimelineNode node, boolean isHead, boolean isTail) {
            updateView(node, isHead, isTail);
        }

        private void updateView(OrderTimelineNode node, boolean isHead, boolean isTail) {
            this.isHead = isHead;
            this.isProcessing = node.isProcessing();
            this.isTail = isTail;
            // Head rows use the active dot and a 16sp bold blue title; other rows use the inactive
            // dot and a 15sp regular title in color_6.
            nodeStatusIndicator.setImageResource(isHead ? R.drawable.od_order_time_node_active :
                                                         R.drawable.od_order_time_node_inactive);
            title.setTextSize(isHead ? 16 : 15);
            title.setTextColor(ContextCompat.getColor(OrderTimelineActivity.this, isHead ? R.color.blue : R.color.color_6));
            title.setTypeface(isHead ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            date.setText(node.getDate());
            title.setText(node.getTitle());

            String nodeDetail = node.getDetail();
            // Sets the detail color only when the node supplies one; otherwise the layout's
            // default color stays.
            if (StringUtils2.isNotEmpty(node.getDetailColor())) {
                detail.setTextColor(ColorUtils.parseColor(node.getDetailColor()));
            }
            if (StringUtils2.isEmpty(nodeDetail)) {
                detail.setVisibility(View.GONE);
            } else {
                detail.setVisibility(VISIBLE);
                // There are two modes. With no links, only the head row can get a "contact rider"
                // span. With links, each clickable link whose text appears in the detail gets its
                // own span.
                if (CollectionUtils.isEmpty(node.getLinks())) {
                    // for contact courier
                    if (isHead && node.getContactInfo() != null &&
                        StringUtils2.isNotEmpty(node.getContactInfo().getContact())) {
                        final ContactInfo2 contactInfo = node.getContactInfo();
                        ClickableTextBuilder builder = new ClickableTextBuilder(nodeDetail);
                        detail.setText(builder.clickableText("联系骑士")
                                               .clickableColor(Color.parseColor("#2395ff"))
                                               .clickableSpan(new ClickableSpan() {
                                                   @Override
                                                   public void onClick(View widget) {
                                                       // Passes this order's id and the node's contact to
                                                       // the navigator with the flags false and true.
                                                       OrderNavigator.getInstance().contactRider(OrderTimelineActivity.this,
                                                                            orderId,
                                                                            contactInfo.getContact(),
                                                                            false,
                                                                            true);
                                                   }
                                               })
                                               .build());
                        // A TextView delivers ClickableSpan taps only when it has
                        // LinkMovementMethod; without it the span would be drawn but not respond.
                        detail.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        detail.setText(nodeDetail);
                    }
                } else {

                    SpannableString msp = new SpannableString(nodeDetail);
                    for (final OrderTimelineNode.NodeLink link : node.getLinks()) {
                        if (link.isClickable()) {
                            // indexOf finds only the first occurrence. For example, detail "Call
                            // us now" with link text "now" gives start 8 and a span over 8..11. A
                            // link text not found in the detail is skipped.
                            final int start = nodeDetail.indexOf(link.getText());
                            if (start == -1) {
                                continue;
                            }
                            ClickableSpan span = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // Opens the link's URL first, then records two click tracking
                                    // events, both tagged from = 0.
                                    UrlRouter.open(OrderTimelineActivity.this, link.getUrl());
                                    Map<String, Object> vp = new HashMap<String, Object>();
                                    vp.put("restaurant_id", restaurantId);
                                    vp.put("from", 0);
                                    ViewTracker.track(NodeView.this, 245, vp);
                                    Map<String, String> params = new HashMap<String, String>(2);
                                    params.put("from", "0");
                                    UTTrackerUtil.trackClick("button-applyforCS", params, new UTTrackerUtil.SpmProvider() {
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
                                    // Replaces the default link style with an underline in the
                                    // app's blue.
                                    ds.setUnderlineText(true);
                                    ds.setColor(ContextCompat.getColor(OrderTimelineActivity.this, R.color.blue));
                                }
                            };
                            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is
                            // later inserted at its edges.
                            msp.setSpan(span, start, start + link.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }

                    }
                    // Set even when no link matched, so the view is ready for any span it holds.
                    detail.setMovementMethod(LinkMovementMethod.getInstance());

                    detail.setText(msp);
                }
            }

        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // The connecting line runs through the dot's center, cut at the dot for the head and tail nodes
            int x = (nodeStatusIndicator.getLeft() + nodeStatusIndicator.getRight()) / 2;
            // Super has already placed the children, so the dot's bounds are final here. For
            // example, a dot spanning left 10 to right 22 gives x = 16. A head row that is not
            // processing starts the line at the dot's center (dot top 20, height 12 gives 26);
            // every other row starts at 0, so the line joins the row above.
            int top = isHead && !isProcessing ? nodeStatusIndicator.getTop() + (nodeStatusIndicator.getHeight() / 2) : 0;
            // Keeps the line's measured width, starting at the dot's center.
            int right = line.getWidth() + x;
            // The tail row ends at the dot's center; other rows run to the full row height so the
            // line meets the next row.
            int bound = isTail ?
                        (nodeStatusIndicator.getTop() + nodeStatusIndicator.getBottom()) / 2
                                          : getHeight();
            line.layout(x, top, right, bound);
        }
    }
}
