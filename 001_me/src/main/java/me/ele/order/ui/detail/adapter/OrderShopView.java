/*
 * Shows the shop header of an order detail: the restaurant name with a shop link, a rebuy button
 * and, when the order asks for it, a multi-order tips strip. init inflates a fixed layout into
 * this vertical LinearLayout. updateView then binds one OrderDetail and replaces the click
 * listeners each time it runs. The tips strip is inflated lazily and kept in multiOrdersTipsView,
 * so later updates fill that same view or remove it from the layout. Taps post events on the
 * shared EventBus or open links, and each tap is recorded with ViewTracker and UTTrackerUtil.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.utils.LinkOpener;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.model.MultiOrdersTips;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.biz.model.OrderInfo2;
import me.ele.order.event.RebuyEvent;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.ui.widget.MultiOrdersStepView;
import me.ele.order.utils.ReviewRouter;
import me.ele.order.biz.model.OrderDetail;

public class OrderShopView extends LinearLayout {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-218320771);
    }

    private TextView restaurantTitle;

    private View rebuyButton;
    private View seperator;
    /**
     * Stays null until addMultiOrdersTipsView first needs it. When tips are hidden, updateView
     * removes the view from the layout but keeps this reference.
     */
    private View multiOrdersTipsView;

    public OrderShopView(Context context) {
        super(context);
        init(context);
    }

    public OrderShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here. It sets 15 dp of horizontal padding and vertical orientation,
     * inflates od_order_shop as children of this view, then looks up three views. The tips strip
     * is not part of this layout.
     */
    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41019")) {
            ipChange.ipc$dispatch("41019", new Object[]{this, context});
            return;
        }

        int horizontalPadding = ScreenUtils.dp2px(15.0f);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        setOrientation(VERTICAL);
        inflate(context, R.layout.od_order_shop, this);

        restaurantTitle = (TextView) findViewById(R.id.restaurant_title);
        rebuyButton = findViewById(R.id.rebuy_button);
        seperator = findViewById(R.id.seperator);
    }

    /**
     * Hiding uses GONE, so the separator gives up its space rather than leaving a blank gap.
     */
    public void setSeperatorVisible(boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41021")) {
            ipChange.ipc$dispatch("41021", new Object[]{this, show});
            return;
        }

        seperator.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Call this for each order shown. It reads OrderInfo and OrderInfo2 from the detail and
     * rebuilds both listeners around the captured orderInfo.
     */
    public void updateView(final OrderDetail od) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41028")) {
            ipChange.ipc$dispatch("41028", new Object[]{this, od});
            return;
        }

        final OrderInfo orderInfo = od.getOrderInfo();

        restaurantTitle.setText(orderInfo.getRestaurantName());
        restaurantTitle.setOnClickListener(new OnViewClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(647137738);
            }

            @Override
            public void onViewClick(View v) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40555")) {
                    ipChange.ipc$dispatch("40555", new Object[]{this, v});
                    return;
                }

                // Tracking runs before the validity check, so a tap on an invalid shop is still
                // recorded.
                ViewTracker.trackEvent(v, 244, "restaurant_id", orderInfo.getRestaurantId());
                Map<String, String> props = new HashMap<String, String>(2);
                props.put("order_id", orderInfo.getOrderId());
                UTTrackerUtil.trackClick("button-rest", props, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-870890537);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40937")) {
                            return (String) ipChange.ipc$dispatch("40937", new Object[]{this});
                        }
                        return "rest";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40941")) {
                            return (String) ipChange.ipc$dispatch("40941", new Object[]{this});
                        }
                        return "1";
                    }
                });

                // Where a tap leads depends on OrderInfo2. A valid shop opens its shop URL when
                // one is set, and otherwise falls back to ReviewRouter with the restaurant id and
                // shop order id. Missing info or an invalid shop shows a toast for 1500 ms
                // instead.
                OrderInfo2 orderInfo2 = od.getOrderInfo2();
                if (orderInfo2 != null && orderInfo2.isShopValid()) {
                    String url = orderInfo.getShopUrl();

                    if (StringUtils2.isNotEmpty(url)) {
                        LinkOpener.open(getContext(), url);

                    } else {
                        String restaurantId = orderInfo.getRestaurantId();
                        String orderId = orderInfo.getShopOrderId();
                        ReviewRouter.open(v.getContext(), restaurantId, orderId);
                    }
                } else {
                    NaiveToast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.od_shop_invalid_toast), 1500).show();
                }
            }
        });

        // The button is visible exactly when canRebuy is true; its listener is set either way.
        rebuyButton.setVisibility(od.getOrderInfo2().canRebuy() ? VISIBLE : GONE);
        rebuyButton.setOnClickListener(new OnViewClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(647137739);
            }

            @Override
            public void onViewClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40543")) {
                    ipChange.ipc$dispatch("40543", new Object[]{this, v});
                    return;
                }

                // The rebuy itself is handed off: items and params go out as a RebuyEvent for a
                // subscriber to handle. Two trackers then record the tap, each with from set to
                // "0".
                EventBus.getInstance().post(new RebuyEvent(orderInfo.getRebuyItems(), orderInfo.getRebuyParams()));
                Map<String, Object> extras = new HashMap<String, Object>();
                extras.put("restaurant_id", orderInfo.getRestaurantId());
                extras.put("from", "0");
                ViewTracker.trackEvent(v, 234, extras);

                Map<String, String> props = new HashMap<String, String>(2);
                props.put("order_id", orderInfo.getOrderId());
                props.put("from", "0");
                UTTrackerUtil.trackClick("button-orderagain", props, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-870889576);
                        ReportUtil.addClassCallTime(974942724);
                    }

                    @Override
                    public String getSpmc() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40594")) {
                            return (String) ipChange.ipc$dispatch("40594", new Object[]{this});
                        }

                        return "orderagain";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40598")) {
                            return (String) ipChange.ipc$dispatch("40598", new Object[]{this});
                        }

                        return "1";
                    }
                });
            }
        });

        final MultiOrdersTips multiOrdersTips = orderInfo.getMultiOrdersTips();

        // Tips are shown only when the object is present and flagged. Otherwise any strip added
        // earlier is removed from this layout.
        if (multiOrdersTips != null && multiOrdersTips.isShow()) {
            addMultiOrdersTipsView(multiOrdersTips);
        } else {
            if (multiOrdersTipsView != null) {
                removeView(multiOrdersTipsView);
            }
        }
    }

    /**
     * Inflates the strip only while the field is null. It is inserted at child index 1 of this
     * view, at full width with an 8 dp bottom margin. addViewInLayout adds it without requesting a
     * layout pass of its own. Every call then re-renders the steps with the tips' two colors and
     * sets the text and the question icon.
     */
    private void addMultiOrdersTipsView(final MultiOrdersTips multiOrdersTips) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41003")) {
            ipChange.ipc$dispatch("41003", new Object[]{this, multiOrdersTips});
            return;
        }

        if (multiOrdersTipsView == null) {
            multiOrdersTipsView = LayoutInflater.from(getContext()).inflate(R.layout.od_view_detail_multi_orders_tips, null);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = ScreenUtils.dp2px(8.0f);
            this.addViewInLayout(multiOrdersTipsView, 1, lp);
        }
        MultiOrdersStepView stepView = (MultiOrdersStepView) multiOrdersTipsView.findViewById(R.id.step_view);
        final TextView textView = (TextView) multiOrdersTipsView.findViewById(R.id.text);
        Pair<Integer, Integer> colors = multiOrdersTips.getColors();
        stepView.render(multiOrdersTips.getSteps(), true, colors.first, colors.second);
        textView.setText(multiOrdersTips.getText());

        // The width is set in a posted task because the views have no measured width until layout.
        // The text may use the strip's width less the step view, both paddings and 20 dp. Example:
        // a 1000 px strip, a 300 px step view, 45 px padding per side and 20 dp equal to 60 px
        // leave 550 px.
        multiOrdersTipsView.post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(647137740);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40671")) {
                    ipChange.ipc$dispatch("40671", new Object[]{this});
                    return;
                }

                textView.setMaxWidth(multiOrdersTipsView.getWidth() - stepView.getWidth() - multiOrdersTipsView.getPaddingLeft() - multiOrdersTipsView.getPaddingRight() - ScreenUtils.dp2px(20.0f));

            }
        });
        ImageView questionView = (ImageView) multiOrdersTipsView.findViewById(R.id.question);
        // An empty question URL hides the icon and clears its listener. This keeps the reused
        // strip from opening a link left over from an earlier tips object.
        if (StringUtils2.isNotEmpty(multiOrdersTips.getQuestionUrl())) {
            questionView.setVisibility(View.VISIBLE);
            questionView.setOnClickListener(new SingleClickListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(647137741);
                }

                @Override
                public void onSingleClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40957")) {
                        ipChange.ipc$dispatch("40957", new Object[]{this, v});
                        return;
                    }

                    LinkOpener.open(getContext(), multiOrdersTips.getQuestionUrl());
                }
            });
        } else {
            questionView.setVisibility(View.GONE);
            questionView.setOnClickListener(null);
        }
    }
}
