/*
 * Renders the status card at the top of an order detail screen from an OrderDetail: the status tip
 * and name, an avatar whose image and click action depend on the status target, the action
 * buttons, an on-time or description block, a take-meal code panel and a refund card. The host
 * calls render, which reads the extra info and its status, then hands off to renderOnTimeInfo and
 * renderRefundCard. Most branches set a view to VISIBLE or GONE rather than only one of the two,
 * and margins and the misc list are reset, so the outcome does not depend on an earlier render.
 * While attached, the view listens on the default EventDispatcher for indicator visibility events.
 * On every size change it posts the card's computed top and bottom offsets as an
 * ActionLayoutSizeEvent.
 */
package me.ele.order.ui.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.base.EventDispatcher;
import me.ele.base.ViewInjector;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.ViewTracker;
import me.ele.order.biz.model.MiscInfo;
import me.ele.order.biz.model.OrderDescription;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.biz.model.OrderInfo2;
import me.ele.order.biz.model.RiderInfo;
import me.ele.order.biz.model.WeatherInfo;
import me.ele.order.event.ActionLayoutSizeEvent;
import me.ele.order.event.IndicatorVisibilityEvent;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.utils.AbTestUtils;
import me.ele.order.utils.AbTestUtils2;
import me.ele.order.utils.OrderTextUtils;
import me.ele.order.widget.CenteredImageSpan;
import me.ele.order.widget.HighlightTextBuilder;

public class OrderStatusView extends FrameLayout {
    /**
     * Prefix labels for the on-time line. renderOnTimeInfo picks one by OnTimeType, then colours
     * and bolds exactly its length, so the trailing colon and space are part of the styled range.
     */
    private static final String VIP_DELIVERY = "会员优送服务: ";
    private static final String E_ON_TIME_STR = "准时达PLUS服务: ";
    private static final String ON_TIME_STR = "准时达服务: ";
    /**
     * Computed once when the class loads. render gives this right margin to onTimeDesc, descView
     * and miscInfosContainer while the take-meal panel is shown, and sets it back to 0 when the
     * panel is hidden.
     */
    private static final int TAKE_MEAL_DESC_MARGIN = ScreenUtils.dp2px(88.0f);

    /**
     * Looked up once in the constructor from the inflated layout and reused on every render.
     */
    View indicator;
    TextView statusTips;
    TextView statusName;
    TextView onTimeDesc;
    TextView descView;
    TextView descSecond;
    EleImageView avatar;
    TextView riderTag;
    ViewGroup actionView;
    TextView takeMealCode;
    TextView taobaoTips;
    View takeMeal;
    TextView refundDescText;
    TextView refundStatusText;
    TextView refundTitleText;
    LinearLayout refundContainer;
    LinearLayout miscInfosContainer;

    /**
     * Looked up separately and null-checked before each use, so a layout without these ids still
     * renders.
     */
    private ViewGroup actionViewContainer;
    private TextView statusExtTip;

    /**
     * Binds each field by id against the given root. It must run after the layout has been
     * inflated into this view, or every lookup returns null.
     */
    void initButterKnife_OrderStatusView(View view) {
        indicator = view.findViewById(R.id.indicator);
        statusTips = (TextView) view.findViewById(R.id.status_tips);
        statusName = (TextView) view.findViewById(R.id.status_name);
        onTimeDesc = (TextView) view.findViewById(R.id.ontime_desc);
        descView = (TextView) view.findViewById(R.id.desc);
        descSecond = (TextView) view.findViewById(R.id.desc_second);
        avatar = (EleImageView) view.findViewById(R.id.avatar);
        actionView = (ViewGroup) view.findViewById(R.id.action_view);
        taobaoTips = (TextView) view.findViewById(R.id.taobao_tips);
        takeMeal = view.findViewById(R.id.take_meal);
        takeMealCode = (TextView) view.findViewById(R.id.take_meal_code);
        riderTag = (TextView) view.findViewById(R.id.rider_tag);
        refundContainer = (LinearLayout) view.findViewById(R.id.refund_container);
        refundTitleText = (TextView) view.findViewById(R.id.refund_title);
        refundStatusText = (TextView) view.findViewById(R.id.refund_status);
        refundDescText = (TextView) view.findViewById(R.id.refund_desc);
        miscInfosContainer = (LinearLayout) view.findViewById(R.id.misc_infos);
    }

    public OrderStatusView(Context context) {
        this(context, null);
    }

    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Child clipping and padding clipping are turned
     * off, so children may draw outside the card's bounds.
     */
    public OrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.od_item_bg);
        setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        setClipChildren(false);
        setClipToPadding(false);
        // The A/B switch picks the layout: the v2 layout when it reports on, otherwise v3.
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // calls below search them.
        if (AbTestUtils2.isSwitchOn("android_order_state_button", "isClose")) {
            inflate(context, R.layout.od_view_order_detail_status_v2, this);
        } else {
            inflate(context, R.layout.od_view_order_detail_status_v3, this);
        }
        actionViewContainer = (ViewGroup) findViewById(R.id.action_view_container);
        initButterKnife_OrderStatusView(this);
        ViewInjector.inject(this);
        statusExtTip = (TextView) findViewById(R.id.status_ext_tip);
    }

    /**
     * Registration is tied to attachment and paired with unregister in onDetachedFromWindow, so
     * onEvent receives IndicatorVisibilityEvent only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventDispatcher.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getDefault().unregister(this);
    }

    /**
     * Posts where the card's lower area sits. top is the height, minus the refund card's height
     * when that is non-zero, plus an 8dp margin; bottom is height plus margin. Example: h = 300,
     * refund height 90 and margin 24 give top 234 and bottom 324. With the refund card at zero
     * height, top and bottom are both 324.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int margin = ScreenUtils.dp2px(8.0f);
        int top = h;
        if (refundContainer.getHeight() > 0) {
            top -= refundContainer.getHeight();
        }
        top += margin;
        int bottom = h + margin;
        EventDispatcher.getDefault().post(new ActionLayoutSizeEvent(top, bottom));
    }

    /**
     * Returns without touching any view when the extra info is missing, so the previous contents
     * stay. When only the status info is missing, the status block is skipped but the take-meal
     * panel and refund card are still updated.
     */
    public void render(final OrderDetail order) {
        OrderInfo2 orderExtra = order.getExtraInfo();
        if (orderExtra == null) {
            return;
        }
        final OrderInfo2.StatusInfo status = orderExtra.getStatusInfo();
        if (status != null) {

            OrderDescription statusRemind = status.getStatusRemind();
            // The tip shows only with non-empty text. Its text colour is overridden only when one
            // is supplied, and the background falls back to the blue resource. The size, given in
            // sp, is converted to px and applied only when positive; otherwise the view keeps its
            // current size.
            if (statusRemind != null && !TextUtils.isEmpty(statusRemind.getText())) {
                statusTips.setVisibility(VISIBLE);
                statusTips.setText(statusRemind.getText());

                if (!TextUtils.isEmpty(statusRemind.getTextColor())) {
                    statusTips.setTextColor(ColorUtils.parseColor(statusRemind.getTextColor()));
                }

                if (TextUtils.isEmpty(statusRemind.getBackgroundColor())) {
                    statusTips.setBackgroundColor(ResourceUtils.getColor(R.color.od_status_tips_background_blue));
                } else {
                    statusTips.setBackgroundColor(ColorUtils.parseColor(statusRemind.getBackgroundColor()));
                }

                if (statusRemind.getTextSize() > 0) {
                    statusTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.sp2px(statusRemind.getTextSize()));
                }
            } else {
                statusTips.setVisibility(GONE);
            }

            // A styled list of status texts wins over the plain status name; with neither, the
            // name view is hidden.
            if (!CollectionUtils.isEmpty(status.getStatusTexts())) {
                statusName.setVisibility(VISIBLE);
                statusName.setText(OrderTextUtils.toSpannable(status.getStatusTexts()));
            } else if (StringUtils2.isNotEmpty(status.getStatusName())) {
                statusName.setVisibility(VISIBLE);
                statusName.setText(status.getStatusName());
            } else {
                statusName.setVisibility(GONE);
            }

            // The check is on getStatusExtTexts being non-null, not non-empty, so an empty list
            // still makes the view visible with whatever toSpannable returns for it.
            if (statusExtTip != null) {
                if (order.getOrderInfo() != null && order.getOrderInfo().getStatusExtTexts() != null) {
                    statusExtTip.setVisibility(VISIBLE);
                    statusExtTip.setText(OrderTextUtils.toSpannable(order.getOrderInfo().getStatusExtTexts()));
                } else {
                    statusExtTip.setVisibility(GONE);
                }
            }

            // Made visible up front so that only the DEFAULT target hides it; every other target
            // leaves it shown.
            avatar.setVisibility(VISIBLE);

            switch (status.getTarget()) {
                case DEFAULT:
                    avatar.setVisibility(GONE);
                    break;
                case SHOP:
                    avatar.setPlaceHoldImageResId(R.drawable.od_logo_default_rect_round);
                    avatar.setImageUrl(ImageUrlBuilder.of(order.getOrderInfo().getShopLogo()).size(40));
                    break;
                case RIDER:

                    // A non-blank remote avatar is used as is. Otherwise a bundled asset is chosen
                    // from the weather: any of the three rain types selects the rain asset, and
                    // high temperature selects its asset only when the A/B helper enables it.
                    // Everything else, including missing weather, keeps the default asset.
                    RiderInfo riderInfo = order.getRiderInfo();
						if (riderInfo != null && StringUtils2.isNotBlank(riderInfo.getRiderAvatar())) {
							avatar.setImageUrl(ImageUrlBuilder.of(riderInfo.getRiderAvatar()).size(40));
						} else {
							String fileName = "od_detail_rider_avatar.gif";
							WeatherInfo weatherInfo = order.getWeatherInfo();

							boolean isRain = weatherInfo != null && (weatherInfo.getWeatherType() == WeatherInfo.WeatherType.LIGHT_RAIN || weatherInfo.getWeatherType() == WeatherInfo.WeatherType.MODERATE_RAIN || weatherInfo.getWeatherType() == WeatherInfo.WeatherType.HEAVY_RAIN);

							// 雨天优先于高温, 其余用默认头像
							if (isRain) {
								fileName = "od_detail_rider_rain_day_avatar.gif";
							} else if (weatherInfo != null && weatherInfo.getWeatherType() == WeatherInfo.WeatherType.HIGH_TEMP && AbTestUtils.isHighTempAvatarEnabled()) {
								fileName = "od_detail_rider_high_temp_avatar.gif";
							}

                            avatar.setImageAsset(fileName);
                        }

                    // The care tag shows only for non-blank label text. Type 0 gives red text on a
                    // yellow background, type 1 white text on red, and any other type hides the
                    // tag. riderTag is touched only in this RIDER branch.
                    if (riderInfo != null && riderInfo.getRiderCareLabel() != null && StringUtils2.isNotBlank(riderInfo.getRiderCareLabel().getText())) {
                        RiderInfo.RiderCareLabel riderCareLabel = riderInfo.getRiderCareLabel();
                        int type = riderCareLabel.getType();
                        String str = riderCareLabel.getText();
                        if (StringUtils2.isNotBlank(str) && type == 0) {
                            riderTag.setText(str);
                            riderTag.setTextColor(ResourceUtils.getColor(R.color.od_rider_care_text_red));
                            riderTag.setBackgroundResource(R.drawable.od_bg_rider_care_yellow);
                            riderTag.setVisibility(VISIBLE);
                        } else if (StringUtils2.isNotBlank(str) && type == 1) {
                            riderTag.setText(str);
                            riderTag.setTextColor(ResourceUtils.getColor(R.color.od_rider_care_text_white));
                            riderTag.setBackgroundResource(R.drawable.od_bg_rider_care_red);
                            riderTag.setVisibility(VISIBLE);
                        } else {
                            riderTag.setVisibility(GONE);
                        }
                    } else {
                        riderTag.setVisibility(GONE);
                    }
                    break;
                case CUSTOMER_SERVICE:
                    avatar.setImageResource(R.drawable.od_icon_detail_avatar_customer_service);
                    break;
            }

            // The listener reads status.getTarget() at click time, from the status captured at
            // this render. SHOP opens the shop URL through the base UrlRouter. RIDER opens the web
            // route with the rider page URL as its url param and fires the three click trackers.
            // Nothing happens for RIDER without a page URL, or for any other target.
            avatar.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (status.getTarget() == OrderInfo2.StatusInfo.StatusTarget.SHOP) {
                        UrlRouter.open(getContext(), order.getOrderInfo().getShopUrl());
                    } else if (status.getTarget() == OrderInfo2.StatusInfo.StatusTarget.RIDER && order.getRiderInfo() != null && StringUtils2.isNotBlank(order.getRiderInfo().getRiderPageUrl())) {
                        me.ele.router.UrlRouter.from(getContext(), "eleme://web").putParam("url", order.getRiderInfo().getRiderPageUrl()).open();
                        ViewTracker.track(v, 107422, "order_id", order.getOrderInfo().getOrderId());
                        ViewTracker.track(v, 3910);
                        UTTrackerUtil.trackClick("button-riderhomepage", new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "riderhomepage";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }
                }
            });


            // The concrete type of actionView decides which render runs. After the V3 render, the
            // wrapper copies actionView's resulting visibility, so it shows and hides together
            // with the buttons.
            if (actionView instanceof OrderActionViewV3) {
                ((OrderActionViewV3) actionView).render(order);
                if (actionViewContainer != null) {
                    actionViewContainer.setVisibility(actionView.getVisibility());
                }
            }

            if (actionView instanceof OrderActionViewV2) {
                ((OrderActionViewV2) actionView).render(order);
            } else if (actionView instanceof OrderActionView) {
                ((OrderActionView) actionView).render(order);
            }

            // The tips line shows only when the order info's flag is set. Its text switches
            // between two fixed messages depending on whether the extra info reports the order as
            // completed.
            boolean isTaobao = order.getOrderInfo().isTaobaoOrder();
            taobaoTips.setVisibility(isTaobao ? VISIBLE : GONE);
            taobaoTips.setText(orderExtra.isCompleted() ? "退款、评价等功能请\u2f84「淘宝App-外卖」中操作" : "取消订单、催单等功能请\u2f84「淘宝App-外卖」中操作");

            // Called only inside the status block, because renderOnTimeInfo reads everything from
            // status.
            renderOnTimeInfo(status);
        }


        OrderInfo info = order.getOrderInfo();
        // The panel appears only with a non-blank code and the extra info's visibility flag. A tap
        // opens the take-meal route with the code and phone, both read from info at click time.
        if (info != null && StringUtils2.isNotBlank(info.getTakeMealCode()) && orderExtra.isTakeMealCodeVisible()) {
            takeMeal.setVisibility(VISIBLE);

            takeMealCode.setText(info.getTakeMealCode());

            takeMeal.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(final View v) {
                    me.ele.router.UrlRouter.from(getContext(), "eleme://takeMeal")
                            .putParam("code", info.getTakeMealCode())
                            .putParam("phone", info.getPhone())
                            .open();
                }
            });

            // Both branches write the right margin of the same three views. The margin therefore
            // always matches whether the panel is shown now, whatever an earlier render set.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) onTimeDesc.getLayoutParams();
            lp.rightMargin = TAKE_MEAL_DESC_MARGIN;
            onTimeDesc.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) descView.getLayoutParams();
            lp.rightMargin = TAKE_MEAL_DESC_MARGIN;
            descView.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) miscInfosContainer.getLayoutParams();
            lp.rightMargin = TAKE_MEAL_DESC_MARGIN;
            miscInfosContainer.setLayoutParams(lp);
        } else {
            takeMeal.setVisibility(GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) onTimeDesc.getLayoutParams();
            lp.rightMargin = 0;
            onTimeDesc.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) descView.getLayoutParams();
            lp.rightMargin = 0;
            descView.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) miscInfosContainer.getLayoutParams();
            lp.rightMargin = 0;
            miscInfosContainer.setLayoutParams(lp);
        }

        // Runs even when the status info is missing; a null refund info hides the card.
        renderRefundCard(orderExtra.getRefundInfo());
    }

    /**
     * Shows the card only for non-null refund info. A click opens refundInfo's URL through the
     * router, and the title, status and description are copied in as given.
     */
    private void renderRefundCard(final OrderInfo2.RefundInfo refundInfo) {
        if (refundInfo == null) {
            refundContainer.setVisibility(GONE);
        } else {
            refundContainer.setVisibility(VISIBLE);

            refundContainer.setOnClickListener(new SingleClickListener() {

                @Override
                public void onSingleClick(View v) {
                    me.ele.router.UrlRouter.from(getContext(), refundInfo.getUrl()).open();
                }
            });

            refundTitleText.setText(refundInfo.getTitle());
            refundStatusText.setText(refundInfo.getStatus());
            refundDescText.setText(refundInfo.getDesc());
        }
    }

    /**
     * Works in two modes. When misc infos are present, the container is rebuilt with one row per
     * usable item and the three description views are hidden. Otherwise the first applicable
     * source fills the text: styled desc texts, the on-time service line, or the rider care label.
     * After that choice, descSecond is set from the label's second text.
     */
    private void renderOnTimeInfo(final OrderInfo2.StatusInfo status) {
        if (CollectionUtils.isEmpty(status.getMiscInfos())) {
            miscInfosContainer.setVisibility(GONE);

            OrderInfo2.StatusInfo.RiderCareLabel riderCareLabel = status.getRiderCareLabel();

            if (!CollectionUtils.isEmpty(status.getDescTexts())) {
                onTimeDesc.setVisibility(GONE);

                descView.setVisibility(VISIBLE);
                descView.setText(OrderTextUtils.toSpannable(status.getDescTexts()));
            } else if (status.isOnTimeService()) {
                descView.setVisibility(GONE);
                descSecond.setVisibility(GONE);
                onTimeDesc.setVisibility(VISIBLE);

                // Pay-back availability affects three things below: the ON_TIME prefix colour, the
                // line's text colour and which question icon is used.
                boolean payBackAble = status.getPayBackType() == OrderInfo2.StatusInfo.PayBackType.PAY_BACK_ENABLE;

                String prefix = "";
                String suffix = "";

				// The label text becomes the suffix after the prefix; with no prefix it is the
				// whole line.
				if (riderCareLabel != null && StringUtils2.isNotBlank(riderCareLabel.getText())) {
					suffix = riderCareLabel.getText();
				}

                // Default prefix colour, kept for ON_TIME_PLUS and for ON_TIME with pay-back.
                // ON_TIME without pay-back switches to the color_9 resource, and VIP to its own
                // colour.
                int color = ColorUtils.parseColor("#2396ff");

                // With a null or unmatched type the prefix stays empty, so no styling, icon or
                // click handler is added below.
                if (status.getOnTimeType() != null) {
                    switch (status.getOnTimeType()) {
                        case ON_TIME:
                            if (!payBackAble) {
                                color = ResourceUtils.getColor(R.color.color_9);
                            }
                            prefix = ON_TIME_STR;
                            break;
                        case ON_TIME_PLUS:
                            prefix = E_ON_TIME_STR;
                            break;
                        case VIP:
                            color = ColorUtils.parseColor("#b8882d");
                            prefix = VIP_DELIVERY;
                            break;
                    }
                }

                SpannableStringBuilder builder = new SpannableStringBuilder(prefix + suffix);

                // ON_TIME_PLUS counts as enabled even without pay-back. Enabled picks #666666 and
                // the normal question icon; otherwise #999999 and the disabled icon are used.
                boolean isEnabled = payBackAble || status.getOnTimeType() == OrderInfo2.StatusInfo.OnTimeType.ON_TIME_PLUS;
                onTimeDesc.setTextColor(Color.parseColor(isEnabled ? "#666666" : "#999999"));
                if (StringUtils2.isNotBlank(prefix)) {
                    // Example with ON_TIME and a 4-character suffix: the prefix is 7 characters,
                    // so the text becomes 7 + 4 + 2 = 13 characters. Colour and bold cover 0 to 7,
                    // and the image span covers the final character at index 12. The space at
                    // index 11 stays as a gap before the icon.
                    builder.append("  "); //放置icon占位

                    // 前缀文字的样式
                    builder.setSpan(new ForegroundColorSpan(color), 0,
                            prefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0,
                            prefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // 问号 icon
                    int size = (int) onTimeDesc.getTextSize();
                    Drawable d = ResourceUtils.getDrawable(isEnabled ? R.drawable.od_icon_question : R.drawable.od_icon_question_disable);
                    d.setBounds(0, 0, size, size);
                    builder.setSpan(new CenteredImageSpan(d), builder.length() - 1, builder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A click opens the on-time URL when it is non-blank. Only ON_TIME taps are
                    // tracked; other types open the URL without that event.
                    onTimeDesc.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (StringUtils2.isNotBlank(status.getOnTimeUrl())) {
                                me.ele.router.UrlRouter.from(v.getContext(), status.getOnTimeUrl()).open();
                            }
                            if (status.getOnTimeType() == OrderInfo2.StatusInfo.OnTimeType.ON_TIME) {
                                ViewTracker.track(onTimeDesc, 2582);
                            }
                        }
                    });
                } else {
                    // Clearing the listener stops a handler set by an earlier render from firing
                    // on a line that has no icon.
                    onTimeDesc.setOnClickListener(null);
                }

                onTimeDesc.setText(builder);
            } else {
                onTimeDesc.setVisibility(GONE);
                // Each highlight string is coloured with the blue resource within the label text
                // by HighlightTextBuilder; a null or empty list leaves the plain text.
                if (riderCareLabel != null && !StringUtils2.isBlank(riderCareLabel.getText())) {
                    descView.setVisibility(VISIBLE);

                    HighlightTextBuilder builder = new HighlightTextBuilder(riderCareLabel.getText());
                    if (CollectionUtils.isNotEmpty(riderCareLabel.getHighlights())) {
                        for (String temp : riderCareLabel.getHighlights()) {
                            builder.highlight(ResourceUtils.getColor(R.color.blue), temp);
                        }
                    }

                    descView.setText(builder.build());
                } else {
                    descView.setVisibility(GONE);
                }
            }


            // Runs after the three-way choice, so it sets descSecond's final visibility in every
            // case, overriding the GONE set in the on-time branch.
            if (riderCareLabel != null && !StringUtils2.isBlank(riderCareLabel.getSecondText())) {
                descSecond.setVisibility(VISIBLE);
                descSecond.setText(riderCareLabel.getSecondText());
            } else {
                descSecond.setVisibility(GONE);
            }
        } else {
            descView.setVisibility(GONE);
            descSecond.setVisibility(GONE);
            onTimeDesc.setVisibility(GONE);
            // Clearing first keeps rows from an earlier render from piling up. The container is
            // shown even when no item qualifies and it ends up empty.
            miscInfosContainer.removeAllViews();
            miscInfosContainer.setVisibility(VISIBLE);
            for (MiscInfo miscInfo : status.getMiscInfos()) {
                // Null entries and entries without texts are skipped rather than producing empty
                // rows.
                if (miscInfo != null && CollectionUtils.isNotEmpty(miscInfo.getTexts())) {
                    addMiscInfoTextView(miscInfosContainer, miscInfo);
                }
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space in the layout, so the card does not
     * shift when the indicator toggles.
     */
    public void onEvent(IndicatorVisibilityEvent event) {
        indicator.setVisibility(event.isVisible() ? VISIBLE : INVISIBLE);
    }

    /**
     * Inflates one row with attachToRoot false so its layout params come from container, fills it
     * in, and appends it last. The icon loads a 12 by 12 image from the icon URL and is hidden
     * when there is no URL.
     */
    private void addMiscInfoTextView(ViewGroup container, final MiscInfo miscInfo) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.od_status_misc_info, container, false);
        ImageView icon = (ImageView) root.findViewById(R.id.icon);
        if (TextUtils.isEmpty(miscInfo.getIconUrl())) {
            icon.setVisibility(GONE);
        } else {
            icon.setVisibility(VISIBLE);
            ImageLoader.load(ImageUrlBuilder.of(miscInfo.getIconUrl()).width(12).height(12)).into(icon);
        }
        TextView textView = (TextView) root.findViewById(R.id.desc);
        if (TextUtils.isEmpty(miscInfo.getHelpUrl())) { // 不需要展示问号图标
            root.setOnClickListener(null);
            textView.setText(OrderTextUtils.toSpannable(miscInfo.getTexts()));
        } else { // 需要展示问号图标
            // The toSpannable overload given a single-space argument supplies the text, and the
            // image span then covers its last character. The drawable's bounds start 1dp in and
            // span 12dp square, so the icon is drawn shifted 1dp to the right.
            SpannableString spannableString = OrderTextUtils.toSpannable(miscInfo.getTexts(), null, " ");
            Drawable d = ResourceUtils.getDrawable(R.drawable.od_detail_status_question);
            d.setBounds(ScreenUtils.dp2px(1.0f), 0, ScreenUtils.dp2px(1.0f) + ScreenUtils.dp2px(12.0f), ScreenUtils.dp2px(12.0f));
            spannableString.setSpan(new CenteredImageSpan(d), spannableString.length() - 1, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A help URL made only of spaces passes the isEmpty check above, so it gets
                    // the icon, but a click then does nothing.
                    if (StringUtils2.isNotBlank(miscInfo.getHelpUrl())) {
                        me.ele.router.UrlRouter.from(v.getContext(), miscInfo.getHelpUrl()).open();
                    }
                }
            });
        }
        container.addView(root);
    }

}
