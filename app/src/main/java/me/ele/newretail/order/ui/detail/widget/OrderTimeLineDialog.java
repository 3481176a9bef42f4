/*
 * Shows an order's tracking timeline as a bottom dialog, one row per timeline node, with an
 * optional banner above the rows. The static entry point first looks for timeline JSON in a card
 * of the order-detail page and, if that data exists and is enabled, shows it at once. Otherwise it
 * requests the timeline over mtop and shows either the nodes or an error state. The Builder
 * carries the nodes, ids, banner and error flag, which initViews reads back. After rendering, the
 * dialog scrolls to the in-progress row through a shared main-thread handler that is cleared on
 * detach.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.emagex.activity.EMagexOrderDetailActivity;
import me.ele.newretail.channel.gradient.GradientHelper;
import me.ele.newretail.mist.model.BoolHolder;
import me.ele.newretail.order.model.OrderTimeline;
import me.ele.newretail.order.model.TimelineNode;
import me.ele.newretail.order.ui.detail.tracking.OrderTrackUtil;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.utils.DensityUtil;
import me.ele.newretail.utils.NrParams;
import me.ele.newretail.utils.RetailConfig;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderTimeLineDialog
        extends BaseBottomDialog {

    /**
     * Static, so every instance of this dialog shares it; removeCallbacksAndMessages(null) in
     * onDetachedFromWindow drops every pending runnable on it, including one posted by another
     * open instance.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Builder dialogBuilder;

    private List<TimelineNode> timelineNodes;

    public OrderTimeLineDialog(BaseBottomDialog.Builder builder) {
        super(builder);
    }

    /**
     * Set during renderNodes to the row whose node is in processing; if several nodes are in
     * processing, the last one in the list wins because the loop keeps overwriting it.
     */
    private View currentNodeView;

    @Override
    protected void initViews(BaseBottomDialog.Builder builder) {
        super.initViews(builder);
        // The builder must be this class's Builder subclass; any other BaseBottomDialog.Builder
        // throws ClassCastException here.
        dialogBuilder = (Builder) builder;
        timelineNodes = dialogBuilder.nodes;
        titleText.setText("订单追踪");
        bindTopBar(dialogBuilder.orderId, dialogBuilder.restaurantId);
        // The error flag takes precedence over any nodes, so nodes set together with showError are
        // never rendered.
        if (dialogBuilder.showError) {
            showErrorState();
        } else {
            renderNodes();
        }
    }

    private void bindTopBar(long orderId, String restaurantId) {
        // The catch covers, for example, the IllegalArgumentException that Color.parseColor throws
        // on a malformed contentColor; a failure part-way leaves the banner half bound, without
        // the detail-link setup or the exposure event.
        try {
            if (dialogBuilder.topBanner != null) {
                packageLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dialogBuilder.topBanner.desc)) {
                    packageDescText.setText(dialogBuilder.topBanner.desc);
                }
                if (!TextUtils.isEmpty(dialogBuilder.topBanner.content)) {
                    packageContentText.setText(dialogBuilder.topBanner.content);
                }
                if (!TextUtils.isEmpty(dialogBuilder.topBanner.contentColor)) {
                    packageContentText.setTextColor(Color.parseColor(dialogBuilder.topBanner.contentColor));
                }

                // One map serves both the exposure event below and the click listener, which
                // captures it, so both events carry the same type and content values.
                final Map<String, String> trackParams = OrderTrackUtil.buildTrackParams(orderId, restaurantId);
                trackParams.put("type", dialogBuilder.topBanner.type);
                trackParams.put("content", dialogBuilder.topBanner.content);
                if (!TextUtils.isEmpty(dialogBuilder.topBanner.url)) {
                    packageDetailText.setVisibility(View.VISIBLE);
                    packageDetailText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The URL is read from the builder when the click happens, not when
                            // the listener is attached.
                            SchemeDispatcher.dispatchUrl(getContext(), dialogBuilder.topBanner.url);
                            SubmitTracker.trackClick("/eleme-nr-tb-trade.order-detail.timeline-dialog-topbar--click", trackParams, "timeline-dialog-topbar");
                        }
                    });
                } else {
                    packageDetailText.setVisibility(View.GONE);
                }

                SubmitTracker.trackExposure("/eleme-nr-tb-trade.order-detail.timeline-dialog-topbar--expose", trackParams, "timeline-dialog-topbar");
            } else {
                packageLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorState() {
        errorView.setErrorType(0);
        errorView.setErrorTitle("获取失败，请稍后重试");
        errorView.setErrorSubtitle("");
        errorView.setPositiveButtonEnable(false);
        errorView.setVisibility(View.VISIBLE);

        // The same four parameters are built for the timeline exposure in renderNodes; only the
        // event path and spm values differ.
        Map<String, String> map = NrParams.getParams();
        map.put("biz_type", "1");
        map.put("order_id", String.valueOf(dialogBuilder.orderId));
        map.put("restaurant_id", dialogBuilder.restaurantId);
        UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.order-detail.timeline-error-dialog--expose", map, new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "timeline-error-dialog";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Builds one TimeLineNodeView per node into containerLayout, in list order, then applies the
     * background, schedules the scroll to the current node and records an exposure. An empty or
     * null list falls back to the error state instead.
     */
    private void renderNodes() {
        if (CollectionUtils2.isCollectionEmpty(timelineNodes)) {
            showErrorState();
            return;
        }
        // Caps the scrollable content at 70% of the screen height, e.g. a 2000 px tall screen
        // gives a 1400 px maximum.
        setContentMaxHeight((int) (DensityUtil.getScreenHeight(getContext()) * 0.7));
        for (int i = 0; i < timelineNodes.size(); i++) {
            TimelineNode node = timelineNodes.get(i);
            TimeLineNodeView nodeView = new TimeLineNodeView(getContext());
            // The head and tail flags decide where the connecting line is clipped in onLayout; a
            // single-node list passes true for both, so its line runs only through the dot's
            // center.
            nodeView.update(node, i == 0, i == timelineNodes.size() - 1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first row gets the 12 dp top margin; later rows sit directly under each
            // other so their lines join.
            if (i == 0) {
                layoutParams.setMargins(0, DensityUtil.dipToPx(getContext(), 12.0F), 0, 0);
            }
            containerLayout.addView(nodeView, layoutParams);

            if (node.isInProcessing()) {
                currentNodeView = nodeView;
            }
        }

        applyColors();

        // scroll to current process node
        if (currentNodeView != null) {
            // getTop() is only meaningful after the rows have been laid out, so the scroll is
            // deferred rather than run immediately; the value is relative to the row's parent.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentScrollView.smoothScrollTo(0, currentNodeView.getTop());
                }
            }, 500);
        }

        Map<String, String> map = NrParams.getParams();
        map.put("biz_type", "1");
        map.put("order_id", String.valueOf(dialogBuilder.orderId));
        map.put("restaurant_id", dialogBuilder.restaurantId);
        UTTrackerUtil.trackExpo("/eleme-nr-tb-trade.order-detail.timeline-dialog--expose", map, new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "timeline-dialog";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

    }

    private void applyColors() {
        // Paints the background as a gradient from white to a light grey.
        GradientHelper.applyEmptyGradient(this.backgroundLayout, Color.parseColor("#FFFFFF"), Color.parseColor("#F8F8F8"));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending scroll from touching views of a dialog that is no longer attached.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Fields are package-private and read directly by the dialog in initViews and bindTopBar;
     * every setter returns this for chaining.
     */
    public static class Builder extends BaseBottomDialog.Builder {
        boolean showError;
        List<TimelineNode> nodes;
        String restaurantId;
        long orderId;
        OrderTimeline.PackageTemp topBanner;

        public Builder(Context context) {
            super(context);
        }

        public Builder setShowError(boolean showError) {
            this.showError = showError;
            return this;
        }

        public Builder setNodes(List<TimelineNode> nodes) {
            this.nodes = nodes;
            return this;
        }

        public Builder setTopBanner(OrderTimeline.PackageTemp topBanner) {
            this.topBanner = topBanner;
            return this;
        }

        public Builder setRestaurantId(String restaurantId) {
            this.restaurantId = restaurantId;
            return this;
        }

        public Builder setOrderId(long orderId) {
            this.orderId = orderId;
            return this;
        }

        @Override
        public void show() {
            // Each call builds and shows a new dialog instance.
            build().show();
        }

        public OrderTimeLineDialog build() {
            return new OrderTimeLineDialog(this);
        }

        @Override
        public BaseBottomDialog create() {
            return build();
        }
    }

    /**
     * Two paths lead to the dialog. On an EMagexOrderDetailActivity, timeline JSON stored in a
     * page card is used when present and enabled. In every other case the timeline is fetched over
     * mtop, and the dialog is shown only if the context is a live Activity.
     */
    public static void showOrderTimeline(final long orderId, final String restaurantId, final Context context) {
        // The instanceof check already rejects null, so the null test adds nothing.
        if (context != null && context instanceof EMagexOrderDetailActivity) {
            PageContext2 pageContext = ((EMagexOrderDetailActivity) context).getMagexOrderDetailDelegate().getlMagexContext();
            if (pageContext != null && pageContext.getDataSource() != null) {
                CardModel cardModel = pageContext.getDataSource().getCardModelByName("retail_t3_order_detail_status_container");
                if (cardModel != null && cardModel.getFields() != null) {
                    // The field holds the timeline as a JSON string, parsed with Gson; if it is
                    // missing, null or not enabled, control falls through to the network request.
                    if (cardModel.getFields().containsKey("orderTimeline")) {
                        String orderTimeLineFields = cardModel.getFields().getString("orderTimeline");
                        if (orderTimeLineFields != null) {
                            OrderTimeline orderTimelineData = GsonProvider.getGson().fromJson(orderTimeLineFields, OrderTimeline.class);
                            if (orderTimelineData != null && orderTimelineData.orderTimelineEnable) {
                                // Returns right after handing over the card data, so no request is
                                // made even if that call ends up showing nothing.
                                showTimelineFromData(orderId, restaurantId, orderTimelineData, context);
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Subscribers receive true when the request starts; only onSuccess posts the matching
        // false.
        EventBusWrapper.getDefault().post(new BoolHolder(true));

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.order.getOrderTimeline");
        request.setVersion("1.0");
        JSONObject data = new JSONObject();
        data.put("orderId", orderId);
        request.setData(data.toString());
        request.setNeedEcode(true);

        // The config flag picks which business wrapper, and so which domain, sends the same
        // request.
        MtopBusiness business = RetailConfig.isOrderAlscDomainEnabled() ?
                MtopManager.alscBuyBusiness(request) : MtopManager.innerBusiness(request);
        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                EventBusWrapper.getDefault().post(new BoolHolder(false));
                if (mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                    // This path reads nodes from the data field and sets no top banner, while the
                    // card path reads timelineNodes and packageTemp.
                    OrderTimeline timeline = GsonProvider.getGson().fromJson(mtopResponse.getDataJsonObject().toString(), OrderTimeline.class);
                    if (timeline != null && timeline.data != null) {
                        if (context instanceof Activity) {
                            // Showing a dialog on a destroyed or finishing Activity fails with a
                            // window token error, so both cases are skipped.
                            if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                                Builder builder = new Builder(context);
                                builder.setNodes(timeline.data);
                                builder.setOrderId(orderId);
                                builder.setRestaurantId(restaurantId);
                                builder.show();
                            }
                        }
                        // Once data is present the method returns whether or not a dialog was
                        // shown; the error dialog appears only when the response, its JSON or its
                        // data is null.
                        return;
                    }
                }
                if (context instanceof Activity) {
                    if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                        Builder builder = new Builder(context);
                        builder.setShowError(true);
                        builder.setOrderId(orderId);
                        builder.setRestaurantId(restaurantId);
                        builder.show();
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }
        }).startRequest();

    }

    /**
     * Shows nodes taken from the page card together with the banner. If timelineNodes is null or
     * the context is not a live Activity, nothing is shown.
     */
    private static void showTimelineFromData(final long orderId, final String restaurantId, final OrderTimeline timeline, final Context context) {
        if (timeline == null) {
            return;
        }
        try {
            if (timeline != null && timeline.timelineNodes != null) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                        Builder builder = new Builder(context);
                        builder.setNodes(timeline.timelineNodes);
                        builder.setOrderId(orderId);
                        builder.setRestaurantId(restaurantId);
                        builder.setTopBanner(timeline.packageTemp);
                        builder.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One timeline row: a status dot, a title, a date, an expandable detail text and a vertical
     * line that joins the row to its neighbours.
     */
    public static class TimeLineNodeView
            extends RelativeLayout {
        protected TextView date;
        protected TextView title;
        protected ExpandableTextView detail;
        protected View nodeStatusIndicator;
        protected View emptyView;
        protected View line;

        private boolean isProcessing;
        private boolean isDone;
        private boolean isTail;
        private boolean isHead;

        public TimeLineNodeView(Context context) {
            this(context, null);
        }

        public TimeLineNodeView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TimeLineNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // The layout is inflated straight into this RelativeLayout, so the row itself is its
            // root.
            inflate(context, R.layout.nr_od_item_time_line, this);
            this.date = (TextView) findViewById(R.id.tv_time);
            this.title = (TextView) findViewById(R.id.tv_title);
            this.detail = (ExpandableTextView) findViewById(R.id.tv_desc);
            this.nodeStatusIndicator = findViewById(R.id.img_bot);
            this.emptyView = findViewById(R.id.view_empty);
            this.line = findViewById(R.id.line);
        }

        public void update(TimelineNode node, boolean isHead, boolean isTail) {
            updateView(node, isHead, isTail);
        }

        /**
         * Styles the row by node status, checked in the order processed, in processing, to
         * process. Nothing is reset first, so a row reused for a different node keeps the earlier
         * colors, bold title and hidden detail. renderNodes creates a fresh row for every node.
         */
        public void updateView(TimelineNode node, boolean isHead, boolean isTail) {
            this.isTail = isTail;
            this.isHead = isHead;
            if (node.isProcessed()) {
                nodeStatusIndicator.setBackground(getResources().getDrawable(R.drawable.nr_od_time_line_done_bg));
            } else if (node.isInProcessing()) {
                nodeStatusIndicator.setBackground(getResources().getDrawable(R.drawable.nr_od_time_line_doing_bg));
                title.setTextColor(getContext().getResources().getColor(R.color.nr_od_text_color3));
            } else if (node.isToProcess()) {
                nodeStatusIndicator.setBackground(getResources().getDrawable(R.drawable.nr_od_time_line_todo_bg));
                line.setBackgroundColor(getContext().getResources().getColor(R.color.nr_line_color));
            }

            if (node.isInProcessing()) {
                this.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            // Nodes still to come get the line color for both title and detail text, which greys
            // them out relative to the others.
            if (node.isToProcess()) {
                this.title.setTextColor(getContext().getResources().getColor(R.color.nr_line_color));
                this.detail.setTextColor(getContext().getResources().getColor(R.color.nr_line_color));
            }

            String detailText = node.getDetail();
            // Detail text may hold placeholders such as ${key}, resolved from node.extra to a
            // clickable link on its own line.
            if (detailText != null && detailText.contains("$") && node.extra != null) {
                int indexStart = 0;
                int indexEnd = 0;

                String url = null;
                // Only the first key found in the text, in the extra's key order, is replaced,
                // because of the break; other placeholders stay literal. If no key matches, the
                // indices stay 0 and url stays null, so the span is empty at position 0.
                for (String key : node.extra.keySet()) {
                    if (detailText.contains("${" + key + "}")) {
                        String targetText = "\n" + node.extra.getJSONObject(key).getString("text");
                        // Worked example: detail "Call ${rider}" with text "Contact". The
                        // placeholder starts at 5, so indexStart is 6, just past the inserted
                        // newline. targetText "\nContact" has length 8, so indexEnd is 7. The span
                        // covers 6 to 13, exactly "Contact".
                        indexStart = detailText.indexOf("${" + key + "}") + 1;
                        indexEnd = targetText.length() - 1;
                        url = node.extra.getJSONObject(key).getString("url");
                        // replace substitutes every occurrence of the placeholder, but the span
                        // marks only the first.
                        detailText = detailText.replace("${" + key + "}", targetText);
                        break;
                    }
                }

                SpannableString spannableString = new SpannableString(detailText);
                final String finalUrl = url;
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        SchemeDispatcher.dispatchUrl(getContext(), finalUrl);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint textPaint) {
                        // Draws the link in orange with no underline, in place of the default link
                        // style.
                        textPaint.setColor(ColorUtils2.parseColor("#FF6200"));
                        textPaint.setUnderlineText(false);
                    }
                }, indexStart, indexStart + indexEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                // Without LinkMovementMethod the ClickableSpan receives no clicks.
                this.detail.setMovementMethod(LinkMovementMethod.getInstance());
                this.detail.setText(spannableString);

            } else {
                // An empty detail hides the view, so the row collapses to title and date.
                if (StringUtils2.isEmpty(node.getDetail())) {
                    this.detail.setVisibility(GONE);
                } else {
                    this.detail.setText(node.getDetail());
                }
            }

            this.title.setText(node.getTitle());
            this.date.setText(node.getDate());
        }

        /**
         * Repositions the line after the children are laid out, so the row's final height is
         * known. A head row starts the line at the dot's vertical center and a tail row ends it
         * there; other rows span the full height. For example, a dot from 10 to 30 puts the center
         * at 20, so a head row's line runs from 20 to the row height.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            line.layout(line.getLeft(),
                    this.isHead ? ((nodeStatusIndicator.getTop() + nodeStatusIndicator.getBottom()) / 2) : 0,
                    line.getRight(),
                    this.isTail ? ((nodeStatusIndicator.getTop() + nodeStatusIndicator.getBottom()) / 2) : this.getHeight());
        }
    }
}
