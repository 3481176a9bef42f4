/*
 * Header of an order detail showing the status title, an operator avatar, order actions, and
 * either an on-time line or a plain description. bindOrder fills it from the order's status
 * remark, but returns early and leaves earlier content when the status or remark is missing. While
 * attached, the view is registered on EventBus2 so onEvent can toggle the indicator. It posts its
 * height plus 8dp on every size change. bindOnTimeDesc chooses between a styled on-time line with
 * a trailing question icon and a keyword-highlighted description.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import me.ele.BookingScheme;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderStatus;
import me.ele.order.biz.model.OrderStatus.StatusRemark;
import me.ele.order.biz.model.Weather;
import me.ele.order.event.IndicatorEvent;
import me.ele.order.event.OrderStatusHeightEvent;
import me.ele.order.widget.CenteredImageSpan;
import me.ele.order.widget.KeywordColorBuilder;

public class OrderStatusView extends LinearLayout {
    /**
     * The chosen prefix is prepended to the description text, and exactly its length is styled
     * bold and colored.
     */
    private static final String ON_TIME_PREFIX = "准时达服务: ";
    private static final String ON_TIME_PLUS_PREFIX = "准时达PLUS服务: ";

    @BindView(R.id.tv_action)
    TextView onTimeDesc;

    @BindView(R.id.request_size)
    SimpleDraweeView avatar;
    @BindView(R.id.coupon_item)
    View divider;
    @BindView(R.id.list)
    View indicator;


    @BindView(R.id.easy_edit_text_clear)
    TextView descView;

    @BindView(R.id.value)
    OrderActionView actionView;
    @BindView(R.id.recycler_view)
    TextView statusName;

    public OrderStatusView(Context context) {
        this(context, null);
    }

    /**
     * Uses RecyclerView layout params with full width so the view can be added directly as a list
     * row.
     */
    public OrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.white);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setPadding(DisplayUtils.dp2px(16.0f), 0, DisplayUtils.dp2px(16.0f), DisplayUtils.dp2px(14.0f));
        // Inflates the status layout into this LinearLayout, then injects fields; injection must
        // come after inflation so the views exist.
        inflate(context, R.layout.od_view_order_detail_status, this);
        ViewInjector.inject(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the bus from holding on to a
        // detached view.
        EventBus2.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getInstance().unregister(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a height of 200px with 8dp equal to 16px posts 216.
        EventBus2.getInstance().post(new OrderStatusHeightEvent(h + DisplayUtils.dp2px(8.0f)));
    }

    public void bindOrder(final OrderDetail2 order) {
        OrderStatus orderStatus = order.getStatus();
        if (orderStatus == null) return;
        final StatusRemark remark = orderStatus.getStatusRemark();
        if (remark == null) return;
        // An empty title hides the status name instead of leaving blank space.
        if (StringUtils2.isNotEmpty(remark.getTitle())) {
            statusName.setVisibility(VISIBLE);
            statusName.setText(remark.getTitle());
        } else {
            statusName.setVisibility(GONE);
        }
        // Set back to visible first because an earlier bind with the NONE operator left it GONE;
        // only NONE hides it again.
        avatar.setVisibility(VISIBLE);
        // Switching on a null enum would throw NullPointerException, so getOperator must return a
        // value.
        switch (remark.getOperator()) {
            case NONE:
                avatar.setVisibility(GONE);
                break;
            case SHOP:
                // The shop operator shows the restaurant image at size 40, with a default
                // placeholder while loading.
                ImageLoader.getInstance().load(order.getContent().getRestaurantImageHash())
                        .placeholder(R.drawable.od_logo_default_rect_round).size(40)
                        .into(avatar);
                break;
            case RIDER:
                Weather weather = order.getWeather();
                // Any of the three rain codes selects the rainy rider animation; a null weather or
                // any other code uses the regular one.
                boolean isRainy = weather != null && (weather.getCode() == Weather.WeatherCode.LIGHT_RAIN
                        || weather.getCode() == Weather.WeatherCode.MODERATE_RAIN
                        || weather.getCode() == Weather.WeatherCode.HEAVY_RAIN);
                // Auto-play starts the animation as soon as it loads, with no further calls.
                avatar.setController(Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(isRainy ?
                                "asset:///od_detail_rider_rain_day_avatar.gif" :
                                "asset:///od_detail_rider_avatar.gif"))
                        .setAutoPlayAnimations(true)
                        .build());
                break;
            case CUSTOMER_SERVICE:
                avatar.setImageResource(R.drawable.od_icon_detail_avatar_customer_service);
                break;
        }
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The operator is checked at click time. A shop click opens the content scheme; a
                // rider click opens the rider page only if a URL exists; all clicks are recorded
                // by ClickTracker.
                if (remark.getOperator() == StatusRemark.Operator.SHOP) {
                    UrlRouter3.open(getContext(), order.getContent().getScheme());
                } else if (remark.getOperator() == StatusRemark.Operator.RIDER && order.getDistribution() != null
                        && StringUtils2.isNotEmpty(order.getDistribution().getRiderPageUrl())) {
                    UrlRouter.from(getContext(), "eleme://web").with("url",
                            order.getDistribution().getRiderPageUrl()).open();
                    TrackUtils.trackClick(v, 3910);
                }
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The divider depends on the action count, so the actions must be bound first; it shows
        // only when at least one action exists.
        actionView.bindOrder(order);
        divider.setVisibility(actionView.getActionCount() > 0 ? VISIBLE : GONE);
        bindOnTimeDesc(remark);
    }

    private void bindOnTimeDesc(final StatusRemark remark) {
        // When the on-time icon flag is set, the plain description is hidden and the styled
        // on-time line is used instead.
        if (remark.isDisplayOntimeIcon()) {
            descView.setVisibility(GONE);
            onTimeDesc.setVisibility(VISIBLE);
            boolean isPayBackEnable = remark.getOntimeLabel() == StatusRemark.OntimeLabel.PAY_BACK_ENABLE;
            StatusRemark.StatusDescription description = remark.getDescription();
            // A missing description or empty text2 gives an empty body, so fullText may be just
            // the prefix.
            String text = description != null && StringUtils2.isNotEmpty(description.getText2()) ? description.getText2() : "";
            String prefix = "";
            // Default prefix color; only ON_TIME without pay-back replaces it with color_9.
            int color = ColorUtils.parseColor("#2396ff");
            // Other claim types leave the prefix empty, which takes the unstyled branch below.
            switch (remark.getClaimType()) {
                case ON_TIME:
                    prefix = ON_TIME_PREFIX;
                    if (!isPayBackEnable) { //无赔状态，prefix文字颜色为灰
                        color = ResourceUtils.getColor(R.color.color_9);
                    }
                    break;
                case ON_TIME_PLUS:
                    prefix = ON_TIME_PLUS_PREFIX; //Plus状态，prefix文字颜色是蓝
                    break;
            }
            final String fullText = prefix + text;
            //确定颜色的标准。
            boolean isBlue = isPayBackEnable || remark.getClaimType() == StatusRemark.ClaimType.ON_TIME_PLUS;
            // The body uses #666666 when pay-back is enabled or the claim is ON_TIME_PLUS, and
            // #999999 otherwise.
            onTimeDesc.setTextColor(isBlue ? Color.parseColor("#666666") : Color.parseColor("#999999"));
            CharSequence charSequence;
            if (StringUtils2.isNotEmpty(prefix)) {
                // Two spaces are appended; the last one is covered by the icon span, leaving one
                // space before the icon. For example, ON_TIME_PREFIX (7 chars) plus "abc" gives 12
                // chars: the prefix is styled over 0 to 7 and the icon sits at 11 to 12.
                SpannableString spannableString = new SpannableString(fullText + "  ");
                // The span runs from 0 to the prefix length, so the body text stays unstyled.
                spannableString.setSpan(new ForegroundColorSpan(color), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                Drawable img = ResourceUtils.getDrawable(isBlue ? R.drawable.od_icon_question : R.drawable.od_icon_question_disable);
                // The icon is sized to the current text size in pixels so it scales with the font.
                int size = (int) onTimeDesc.getTextSize();
                img.setBounds(0, 0, size, size);
                spannableString.setSpan(new CenteredImageSpan(img), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                onTimeDesc.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // ON_TIME opens the on-time detail page and records a click; ON_TIME_PLUS
                        // opens the rules page without tracking.
                        switch (remark.getClaimType()) {
                            case ON_TIME:
                                BookingScheme.REACH_ON_TIME_DETAIL.schemeBuilder(getContext()).open();
                                TrackUtils.trackClick(onTimeDesc, 2582);
                                break;
                            case ON_TIME_PLUS:
                                BookingScheme.E_ON_TIME_RULES.schemeBuilder(getContext()).open();
                                break;
                        }
                    }
                });
                charSequence = spannableString;
            } else {
                // Clearing the listener stops a click handler set by an earlier prefixed bind from
                // firing on unprefixed text.
                onTimeDesc.setOnClickListener(null);
                charSequence = fullText;
            }
            onTimeDesc.setText(charSequence);
        } else {
            onTimeDesc.setVisibility(GONE);
            StatusRemark.StatusDescription description = remark.getDescription();
            // Each highlight keyword found in text2 is colored blue by KeywordColorBuilder; an
            // empty keyword list leaves the text plain.
            if (description == null || StringUtils2.isEmpty(description.getText2())) {
                descView.setVisibility(GONE);
            } else {
                descView.setVisibility(VISIBLE);
                KeywordColorBuilder colorBuilder = new KeywordColorBuilder(description.getText2());
                if (CollectionUtils.isNotEmpty(description.getHighlightFields())) {
                    for (String keyword : description.getHighlightFields()) {
                        colorBuilder.addKeywordColor(ResourceUtils.getColor(R.color.blue), keyword);
                    }
                }
                descView.setText(colorBuilder.build());
            }
        }
    }


    /**
     * Bus callback: true shows the indicator, and false makes it INVISIBLE so it keeps its space
     * in the layout.
     */
    public void onEvent(IndicatorEvent event) {
        indicator.setVisibility(event.getValue() ? VISIBLE : INVISIBLE);
    }
}
