/*
 * Fetches an order's timeline from the injected OrderBiz and shows it in this dialog as a vertical
 * list of NodeView rows. show() does not open the window itself. It starts the request with a
 * TimelineCallback bound to the top activity, and only that callback's onSuccess renders the nodes
 * and then calls Dialog.show(). renderNodes rebuilds the container, telling each row whether it is
 * first or last, then scrolls to the bottom and toggles a cover view as the user scrolls. Each
 * NodeView sets its dot, title style and detail text from one node and positions its own connector
 * line in onLayout. Every method first checks $ipChange, and when that supports the method's key
 * the call is forwarded there instead of running the body.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.base.TopActivityProvider;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.ViewTracker;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.ApiCallback;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.exception.OrderException;
import me.ele.order.biz.model.ContactInfo2;
import me.ele.order.biz.model.OrderTimelineNode;
import me.ele.order.utils.OrderNavigator;
import me.ele.order.widget.ClickableTextBuilder;

/**
 * The constructor binds views, injects orderService and captures the top activity only when
 * orderId is non-empty; show() depends on all three having been set.
 */
public class OrderTimelineDialog extends Dialog {

    /**
     * A non-static inner class, so it can call the enclosing dialog's renderNodes and reach
     * Dialog.show() on the superclass.
     */
    class TimelineCallback extends ApiCallback<List<OrderTimelineNode>> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1928125260);
        }

        @Override
        public void onFinish(Call2 networkResponse) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "40075")) {
                super.onFinish(networkResponse);
            } else {
                ipChange.ipc$dispatch("40075", new Object[]{this, networkResponse});
            }
        }

        @Override
        protected void onSuccess(List<OrderTimelineNode> list) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "40080")) {
                super.onSuccess(list);
                // Rows are built before the window is shown, so the dialog opens already filled.
                OrderTimelineDialog.this.renderNodes(list);
                try {
                    // Goes to Dialog.show() directly, because this class's own show() override
                    // would start another request; any exception from it is printed and not thrown
                    // out of the callback.
                    OrderTimelineDialog.super.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ipChange.ipc$dispatch("40080", new Object[]{this, list});
            }
        }

        @Override
        protected void onFailure(boolean z, OrderException orderException) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "40048")) {
                // Toasts the exception's readable message, or a fixed fallback text when it has
                // none; this path never shows the dialog.
                NaiveToast.makeText(orderException.hasReadableMessage() ? orderException.readableMessage() : "服务器未知异常", 1500).show();
            } else {
                ipChange.ipc$dispatch("40048", new Object[]{this, z, orderException});
            }
        }
    }

    /**
     * One timeline row. update() must run before the row is laid out, because onLayout reads the
     * done and tail flags that updateView stores.
     */
    public class NodeView extends RelativeLayout {
        private static transient IpChange $ipChange;
        protected TextView date;
        protected TextView detail;
        protected View line;
        protected ImageView nodeStatusIndicator;
        /**
         * Set by updateView; when true, onLayout paints the connector blue.
         */
        private boolean mIsDone;
        private boolean mIsHead;
        private boolean mIsProcessing;
        /**
         * Set by updateView from the last-index check in renderNodes; when true, onLayout gives
         * the connector zero height.
         */
        private boolean mIsTail;
        protected TextView title;

        static {
            ReportUtil.addClassCallTime(1356786127);
        }

        // Places the connector line below the status dot; the last node's line has no length.
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "39974")) {
                super.onLayout(changed, l, t, r, b);
                // The line's left edge is the horizontal centre of the dot. For example, a dot
                // spanning x 10 to 30 gives lineLeft 20, and a line view 2 px wide then spans 20
                // to 22.
                int lineLeft = (this.nodeStatusIndicator.getLeft() + this.nodeStatusIndicator.getRight()) / 2;
                // Starts 2 px below the dot's bottom edge rather than touching it.
                int lineTop = this.nodeStatusIndicator.getBottom() + 2;
                int lineRight = this.line.getWidth() + lineLeft;
                // Every row except the tail stretches the line down to its own bottom edge.
                int lineBottom = this.mIsTail ? lineTop : getHeight();
                // Only done rows change colour; other rows keep whatever background the inflated
                // layout gives the line.
                if (this.mIsDone) {
                    this.line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                }
                // Placed by hand after super.onLayout, which overrides wherever the XML layout put
                // the line view.
                this.line.layout(lineLeft, lineTop, lineRight, lineBottom);
                return;
            }
            ipChange.ipc$dispatch("39974", new Object[]{this, changed, l, t, r, b});
        }

        /**
         * Inflates the row layout into this view and caches its children. The one- and
         * two-argument constructors chain here with null attrs and style 0.
         */
        public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            View.inflate(context, R.layout.od_dialog_time_line_node_layout, this);
            this.date = (TextView) findViewById(R.id.time_line_feed_date);
            this.title = (TextView) findViewById(R.id.time_line_feed_title);
            this.detail = (TextView) findViewById(R.id.time_line_feed_detail);
            this.nodeStatusIndicator = (ImageView) findViewById(R.id.od_detail_track_dot);
            this.line = findViewById(R.id.line);
        }

        /**
         * In renderNodes, isHead is true for index 0 and isTail for the last index, so a one-node
         * list passes true for both.
         */
        public void update(OrderTimelineNode node, boolean isHead, boolean isTail) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "39986")) {
                updateView(node, isHead, isTail);
            } else {
                ipChange.ipc$dispatch("39986", new Object[]{this, node, isHead, isTail});
            }
        }

        public NodeView(Context context) {
            this(context, null);
        }

        public NodeView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        private void updateView(OrderTimelineNode node, boolean isHead, boolean isTail) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "40000")) {
                this.mIsHead = isHead;
                this.mIsProcessing = node.isProcessing();
                this.mIsDone = node.isDone();
                this.mIsTail = isTail;
                if (node.isDone()) {
                    this.nodeStatusIndicator.setImageResource(R.drawable.od_order_time_node_done);
                } else if (node.isProcessing()) {
                    this.nodeStatusIndicator.setImageResource(R.drawable.od_order_time_node_doing);
                } else if (node.isTodo()) {
                    this.nodeStatusIndicator.setImageResource(R.drawable.od_order_time_node_todo);
                }
                // The processing node's title stands out at 16 sp, bold, in color_3, while every
                // other title is 15 sp, regular, in color_6.
                this.title.setTextSize((float) (this.mIsProcessing ? 16 : 15));
                this.title.setTypeface(this.mIsProcessing ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                this.title.setTextColor(ResourceUtils.getColor(this.mIsProcessing ? R.color.color_3 : R.color.color_6));
                // The node's detail colour is applied only when it is non-blank; otherwise the
                // view keeps its current text colour.
                if (StringUtils2.isNotBlank(node.getDetailColor())) {
                    this.detail.setTextColor(ColorUtils.parseColor(node.getDetailColor()));
                }
                this.date.setText(node.getDate());
                this.title.setText(node.getTitle());
                String detailText = node.getDetail();
                // With blank detail text, the detail view is hidden and the title gets a 52 dp
                // bottom margin in its place; no link handling is set up.
                if (StringUtils2.isBlank(detailText)) {
                    this.detail.setVisibility(8);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.title.getLayoutParams();
                    layoutParams.bottomMargin = ScreenUtils.dp2px(52.0f);
                    this.title.setLayoutParams(layoutParams);
                    return;
                }
                this.detail.setVisibility(0);
                // When there are no server links, only a processing node whose contact has a
                // non-blank phone gets a clickable phrase. Every other case shows the detail as
                // plain text.
                if (CollectionUtils.isEmpty(node.getLinks())) {
                    if (this.mIsProcessing && node.getContact() != null && StringUtils2.isNotBlank(node.getContact().getPhone())) {
                        final ContactInfo2 contactInfo2 = node.getContact();
                        // The builder colours the fixed target phrase inside detailText #2395ff
                        // and makes it clickable. A tap calls contactRider with the dialog's
                        // orderId and the captured contact's phone.
                        this.detail.setText(new ClickableTextBuilder(detailText).setTarget("联系骑士").setColor(Color.parseColor("#2395ff")).setClickableSpan(new ClickableSpan() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-1798588772);
                            }

                            @Override
                            public void onClick(View view) {
                                IpChange ipChange = $ipChange;
                                if (!AndroidInstantRuntime.support(ipChange, "39849")) {
                                    OrderNavigator.getInstance().contactRider(NodeView.this.getContext(), OrderTimelineDialog.this.orderId, contactInfo2.getPhone(), false, true);
                                } else {
                                    ipChange.ipc$dispatch("39849", new Object[]{this, view});
                                }
                            }
                        }).build());
                        // The span only receives taps once LinkMovementMethod is set on the
                        // TextView.
                        this.detail.setMovementMethod(LinkMovementMethod.getInstance());
                        return;
                    }
                    this.detail.setText(detailText);
                    return;
                }
                // Each clickable link gets a span over the first occurrence of its text only. For
                // example, detail "apply here" with link text "here" gives a span from 6 to 10.
                // Links that are not clickable, or whose text is absent (indexOf -1), are skipped
                // without notice.
                SpannableString spannableString = new SpannableString(detailText);
                for (final OrderTimelineNode.NodeLink link : node.getLinks()) {
                    if (link.isClickable()) {
                        final int linkStart = detailText.indexOf(link.getText());
                        if (linkStart != -1) {
                            spannableString.setSpan(new ClickableSpan() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-1798588771);
                                }

                                @Override
                                public void onClick(View view) {
                                    IpChange ipChange = $ipChange;
                                    if (!AndroidInstantRuntime.support(ipChange, "39876")) {
                                        // Opens the link's URL, then reports the click to two
                                        // trackers with restaurantId and from 0. The reported data
                                        // is the same for every link, whatever its URL.
                                        UrlRouter.open(NodeView.this.getContext(), link.getUrl());
                                        Map<String, Object> maps = new HashMap<>();
                                        maps.put("restaurant_id", OrderTimelineDialog.this.restaurantId);
                                        maps.put("from", 0);
                                        ViewTracker.track(NodeView.this, 245, maps);
                                        Map<String, String> utParams = new HashMap<>(2);
                                        utParams.put("from", "0");
                                        // The provider returns the fixed getSpmc and getSpmd
                                        // values "applyforCS" and "1" for this click.
                                        UTTrackerUtil.trackClick("button-applyforCS", utParams, new UTTrackerUtil.SpmProvider() {
                                            private static transient IpChange $ipChange;

                                            static {
                                                ReportUtil.addClassCallTime(-1866954774);
                                                ReportUtil.addClassCallTime(974942724);
                                            }

                                            @Override
                                            public String getSpmc() {
                                                IpChange ipChange = $ipChange;
                                                if (!AndroidInstantRuntime.support(ipChange, "39899")) {
                                                    return "applyforCS";
                                                }
                                                return (String) ipChange.ipc$dispatch("39899", new Object[]{this});
                                            }

                                            @Override
                                            public String getSpmd() {
                                                IpChange ipChange = $ipChange;
                                                if (!AndroidInstantRuntime.support(ipChange, "39901")) {
                                                    return "1";
                                                }
                                                return (String) ipChange.ipc$dispatch("39901", new Object[]{this});
                                            }
                                        });
                                        return;
                                    }
                                    ipChange.ipc$dispatch("39876", new Object[]{this, view});
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    IpChange ipChange = $ipChange;
                                    if (!AndroidInstantRuntime.support(ipChange, "39879")) {
                                        // Link spans are underlined and drawn in the blue colour
                                        // resource, unlike the contact phrase, which takes the
                                        // builder's colour.
                                        ds.setUnderlineText(true);
                                        ds.setColor(ContextCompat.getColor(NodeView.this.getContext(), R.color.blue));
                                        return;
                                    }
                                    ipChange.ipc$dispatch("39879", new Object[]{this, ds});
                                }
                            }, linkStart, link.getText().length() + linkStart, 33);
                        }
                    }
                }
                // This runs even when no link text matched, so the detail still becomes a
                // SpannableString with link handling enabled.
                this.detail.setMovementMethod(LinkMovementMethod.getInstance());
                this.detail.setText(spannableString);
                return;
            }
            ipChange.ipc$dispatch("40000", new Object[]{this, node, isHead, isTail});
        }
    }

    /**
     * Expected to be set by ViewInjector.inject(this) in the constructor; show() calls it without
     * a null check.
     */
    @Inject
    protected OrderBiz orderService;
    protected String orderId;
    protected String restaurantId;
    /**
     * The top activity captured at construction; show() binds the callback to it and shows the
     * loading indicator on it.
     */
    protected Activity activity;
    protected ScrollView scrollView;
    /**
     * Made visible by the scroll listener once the scroll view has moved more than 60 dp.
     */
    protected View coverView;
    protected LinearLayout timelineContainer;
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-529836612);
    }

    public OrderTimelineDialog(@NonNull Context context, String orderId, String restaurantId) {
        super(context, R.style.time_line_dialog_style);
        setCanceledOnTouchOutside(true);
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        // An empty orderId dismisses right away and skips the content view, view binding,
        // injection and activity lookup, but the two ids are still stored.
        if (TextUtils.isEmpty(orderId)) {
            DialogUtils.dismiss(this);
            return;
        }
        setContentView(R.layout.od_dialog_order_timeline);
        bindViews(this);
        ViewInjector.inject((Object) this);
        this.activity = TopActivityProvider.getInstance().getTopActivity();
    }

    /**
     * Looks up views in the dialog's content; if the layout has no btn_close, no close handler is
     * attached.
     */
    void bindViews(Dialog controller) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "40016")) {
            this.timelineContainer = (LinearLayout) controller.findViewById(R.id.activity_order_timeline);
            this.scrollView = (ScrollView) controller.findViewById(R.id.scroll_view);
            this.coverView = controller.findViewById(R.id.cover);
            View closeBtn = controller.findViewById(R.id.btn_close);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1928125257);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "39890")) {
                            OrderTimelineDialog.this.close();
                        } else {
                            ipChange.ipc$dispatch("39890", new Object[]{this, v});
                        }
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("40016", new Object[]{this, controller});
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "40024")) {
            DialogUtils.dismiss(this);
        } else {
            ipChange.ipc$dispatch("40024", new Object[]{this});
        }
    }

    /**
     * A null or empty list leaves the container and its listeners untouched, so earlier rows stay.
     * Only a non-empty list clears and rebuilds it. For 3 nodes the head/tail flags are (true,
     * false), (false, false) and (false, true).
     */
    private void renderNodes(List<OrderTimelineNode> nodes) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "40029")) {
            if (!CollectionUtils.isEmpty(nodes)) {
                this.timelineContainer.removeAllViews();
                int i = 0;
                while (i < nodes.size()) {
                    OrderTimelineNode node = nodes.get(i);
                    NodeView nodeView = new NodeView(getContext());
                    nodeView.update(node, i == 0, i == nodes.size() - 1);
                    // -1 and -2 are the platform's MATCH_PARENT width and WRAP_CONTENT height.
                    this.timelineContainer.addView(nodeView, new ViewGroup.LayoutParams(-1, -2));
                    i++;
                }
                // Shows the cover once scrollY passes 60 dp and hides it at or below that. At
                // density 3, for example, the threshold is 180 px, so 181 shows it and 180 hides
                // it.
                this.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1928125258);
                        ReportUtil.addClassCallTime(-1249230565);
                    }

                    @Override
                    public void onScrollChanged() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "40114")) {
                            if (OrderTimelineDialog.this.scrollView.getScrollY() > ScreenUtils.dp2px(60.0f)) {
                                OrderTimelineDialog.this.coverView.setVisibility(0);
                            } else {
                                OrderTimelineDialog.this.coverView.setVisibility(8);
                            }
                        } else {
                            ipChange.ipc$dispatch("40114", new Object[]{this});
                        }
                    }
                });
                // Posted so that the scroll runs after the new rows have been laid out;
                // fullScroll(130) moves to the bottom, leaving the last node in view.
                this.scrollView.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1928125259);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "39861")) {
                            OrderTimelineDialog.this.scrollView.fullScroll(130);
                        } else {
                            ipChange.ipc$dispatch("39861", new Object[]{this});
                        }
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("40029", new Object[]{this, nodes});
        }
    }

    /**
     * Overridden to fetch first. It binds the callback to the activity, shows loading, and
     * requests the timeline for orderId; the window appears only from TimelineCallback.onSuccess.
     */
    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "40025")) {
            TimelineCallback callback = new TimelineCallback();
            callback.bind(this.activity);
            callback.showLoading(this.activity, false);
            this.orderService.getOrderTimeline(this.orderId, callback);
            return;
        }
        ipChange.ipc$dispatch("40025", new Object[]{this});
    }
}
