/*
 * Builds the delivery or self-pickup section of an order detail screen from an OrderDetail.
 * bindOrder is the single entry point: it clears the sheet, sets the header, rider footer and time
 * line, then appends info rows through the add*Row helpers. Each helper inflates one row layout
 * into sheetView and skips the row when its text is blank. Which rows appear depends on the
 * self-pickup flag. The most recently bound OrderDetail is kept so the on-time row's click handler
 * can read the order id later.
 */
package me.ele.order.ui.detail.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.http.ServiceType;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.router.UrlRouter;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderInfo;
import me.ele.order.biz.model.OrderStatus.StatusInfo;
import me.ele.order.biz.model.RiderInfo;
import me.ele.order.event.AfterSaleEvent;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.utils.AbTestUtils2;
import me.ele.order.widget.SheetView;
import me.ele.service.account.AccountService;

public class OrderDistributionViewHolder extends BaseViewHolder {

    /**
     * Filled by ViewInjector.inject in the constructor; read only when the on-time row is clicked
     * without a scheme URL.
     */
    @Inject
    AccountService accountService;

    /**
     * Built from getContext2() and reused to inflate every info row added during binding.
     */
    private final LayoutInflater inflater;

    /**
     * Container for the info rows; the header and rider footer stay in place while its content
     * rows are rebuilt on each bind.
     */
    private final SheetView sheetView;

    /**
     * Taken from the sheet's own footer; it is hidden unless the rider has both a name and a
     * phone.
     */
    private View footerView;

    private TextView arriveTimeView;

    private TextView riderNameView;

    private View contactRiderView;

    private View contactRiderGapView;

    private TextView titleView;

    private TextView timeTitleView;

    /**
     * Assigned in bindOrder before any row can be clicked, so the on-time click handler reads the
     * latest bound order.
     */
    private OrderDetail order;

    /**
     * Inflates with attachToRoot false so that the list, not this factory, attaches the view to
     * parent.
     */
    public static OrderDistributionViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_order_detail_deliver, parent, false);
        return new OrderDistributionViewHolder(view);
    }

    private OrderDistributionViewHolder(View itemView) {
        super(itemView);
        sheetView = (SheetView) itemView.findViewById(R.id.order_detail_deliver_sheet);
        arriveTimeView = (TextView) itemView.findViewById(R.id.arrive_time);
        footerView = sheetView.getFooterView();
        riderNameView = (TextView) itemView.findViewById(R.id.rider_name);
        contactRiderView = itemView.findViewById(R.id.contact_rider);
        contactRiderGapView = itemView.findViewById(R.id.contact_rider_gap);
        titleView = (TextView) itemView.findViewById(R.id.title);
        // Inflater is taken from getContext2(), which assumes the base holder can supply a context
        // once super(itemView) has run.
        inflater = LayoutInflater.from(getContext2());
        timeTitleView = (TextView) itemView.findViewById(R.id.time_title);
        ViewInjector.inject(this);
    }

    @Override
    public void bindOrder(final OrderDetail orderDetail) {
        // Rows are appended on every bind, so the previous rows are removed first to stop a reused
        // holder from stacking duplicates.
        sheetView.removeContentViews();

        // Null-guarded so that a missing status counts as delivery rather than self-pickup.
        boolean selfPickup = orderDetail != null && orderDetail.getOrderStatus() != null
                && orderDetail.getOrderStatus().isSelfPickup();

        final RiderInfo riderInfo = orderDetail.getRiderInfo();

        titleView.setText(selfPickup ? "自取信息" : "配送信息");
        // The footer needs both a non-blank name and a non-blank phone; if either is missing it is
        // hidden and no listeners are set.
        if (riderInfo == null || !StringUtils2.isNotBlank(riderInfo.getRiderName())
                || !StringUtils2.isNotBlank(riderInfo.getRiderPhone())) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
            riderNameView.setText(riderInfo.getRiderName());
            // With the "isClose" switch off, the contact button and its gap stay INVISIBLE, so
            // they still take up layout space. The gap view is null-checked because the layout
            // might not contain it.
            if (!AbTestUtils2.isSwitchOn("android_user_edit_info", "isClose")) {
                contactRiderView.setVisibility(View.INVISIBLE);
                if (contactRiderGapView != null) {
                    contactRiderGapView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (contactRiderGapView != null) {
                    contactRiderGapView.setVisibility(View.VISIBLE);
                }
                contactRiderView.setVisibility(View.VISIBLE);
                contactRiderView.setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        // Posts AfterSaleEvent(false) first, then logs the click twice: with the
                        // numeric event id through ViewTracker and with the string id
                        // "button-contactrider" through UTTrackerUtil.
                        EventBus.getInstance().post(new AfterSaleEvent(false));
                        Map<String, Object> params = new HashMap<>();
                        params.put("restaurant_id", orderDetail.getOrderInfo().getRestaurantId());
                        params.put("order_id", orderDetail.getOrderInfo().getOrderId());
                        // "from" goes in as the int 1 for ViewTracker but as the string "1" for
                        // the UT map, because the two maps have different value types.
                        params.put("from", 1);
                        ViewTracker.trackClickWithParams(view, 241, params);
                        Map<String, String> utParams = new HashMap<>();
                        utParams.put("order_id", orderDetail.getOrderInfo().getOrderId());
                        utParams.put("from", "1");
                        utParams.put("restaurant_id", orderDetail.getOrderInfo().getRestaurantId());
                        UTTrackerUtil.trackClick(
                                "button-contactrider",
                                utParams,
                                new UTTrackerUtil.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "contactrider";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "1";
                                    }
                                });
                    }
                });
            }
            // A rider page URL adds an arrow to the name and makes the whole footer open that URL
            // in the web route. Without a URL the arrow is cleared, because a recycled view may
            // still show one from an earlier bind.
            if (StringUtils2.isNotBlank(riderInfo.getRiderPageUrl())) {
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.od_icon_detail_claim_arrow);
                riderNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                footerView.setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        UrlRouter.from(getContext2(), "eleme://web").putParam("url", riderInfo.getRiderPageUrl()).open();
                        ViewTracker.trackClickWithParam(view, 107420, "order_id", orderDetail.getOrderInfo().getOrderId());
                    }
                });
            } else {
                riderNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        OrderInfo orderInfo = orderDetail.getOrderInfo();

        // The title and the time source both follow selfPickup: getPickupTime for pickup orders
        // and getDeliverTime for delivered ones.
        timeTitleView.setText(selfPickup ? "自取时间" : "送达时间");
        arriveTimeView.setText(selfPickup ? orderInfo.getPickupTime() : orderInfo.getDeliverTime());

        // Row order is fixed: address first, then company and note for deliveries, then the
        // on-time row, and finally the reserve phone for pickups.
        addAddressRow(orderInfo, selfPickup);
        if (!selfPickup) {
            addDeliveryCompanyRow(riderInfo);
            addDeliveryNoteRow(orderInfo.getDeliveryNote());
        }

        // The on-time row appears only for the ON_TIME_PLUS type; a null status info or any other
        // type adds nothing.
        StatusInfo status = orderDetail.getOrderStatus().getStatusInfo();
        if (status != null && status.getType() == StatusInfo.OnTimeType.ON_TIME_PLUS) {
            addOnTimeRow(status);
        }
        this.order = orderDetail;
        if (selfPickup) {
            addReservePhoneRow(orderInfo.getPhone());
        }
    }

    /**
     * One multi-line row. For pickup it shows the restaurant address and hides the second line.
     * For delivery it shows the customer address and, on the second line, the consignee and phone
     * joined by two spaces, so "A" and "123" display as "A  123".
     */
    private void addAddressRow(OrderInfo orderInfo, boolean selfPickup) {
        View row = inflater.inflate(R.layout.od_order_detail_multi_info_item, sheetView, false);
        TextView titleView = (TextView) row.findViewById(R.id.title);
        titleView.setText(selfPickup ? "商家地址" : "收货地址");

        TextView content1View = (TextView) row.findViewById(R.id.content1);
        content1View.setText(selfPickup ? orderInfo.getRestaurantAddress() : orderInfo.getAddress());

        TextView content2View = (TextView) row.findViewById(R.id.content2);
        if (!selfPickup) {
            content2View.setVisibility(View.VISIBLE);
            content2View.setText(TextUtils.concat(orderInfo.getConsignee(), "  ", orderInfo.getPhone()));
        } else {
            content2View.setVisibility(View.GONE);
        }
        sheetView.addView(row);
    }

    /**
     * Dereferences riderInfo with no null check, so it depends on the caller passing a non-null
     * rider.
     */
    private void addDeliveryCompanyRow(RiderInfo riderInfo) {
        String deliveryCompany = riderInfo.getDeliveryCompany();
        if (StringUtils2.isBlank(deliveryCompany)) {
            return;
        }
        View row = inflater.inflate(R.layout.od_order_detail_info_item, sheetView, false);
        TextView titleView = (TextView) row.findViewById(R.id.title);
        titleView.setText("配送方式");

        TextView contentView = (TextView) row.findViewById(R.id.content);
        contentView.setText(deliveryCompany);

        sheetView.addView(row);
    }

    /**
     * A blank note returns early, so no empty row is added.
     */
    private void addDeliveryNoteRow(String deliveryNote) {
        if (StringUtils2.isBlank(deliveryNote)) {
            return;
        }
        View row = inflater.inflate(R.layout.od_order_detail_info_item, sheetView, false);
        TextView titleView = (TextView) row.findViewById(R.id.title);
        titleView.setText("配送说明");

        TextView contentView = (TextView) row.findViewById(R.id.content);
        contentView.setText(deliveryNote);
        sheetView.addView(row);
    }

    /**
     * Adds the on-time row with an optional amount label and a click that opens either the status
     * scheme or the built on-time detail page.
     */
    private void addOnTimeRow(final StatusInfo statusInfo) {
        StatusInfo.AmountInfo amountInfo = statusInfo.getAmountInfo();

        View row = inflater.inflate(R.layout.od_order_detail_e_deliver_item, sheetView, false);
        TextView payAmountView = (TextView) row.findViewById(R.id.pay_amount);
        // The label is shown only for non-blank amount text, in orange when highlighted and
        // color_6 otherwise. In the else branch only the text is cleared and visibility is left to
        // the layout.
        if (amountInfo != null && StringUtils2.isNotBlank(amountInfo.getText())) {
            payAmountView.setVisibility(View.VISIBLE);
            payAmountView.setTextColor(amountInfo.isHighlight() ? ResourceUtils.getColor(R.color.orange) : ResourceUtils.getColor(R.color.color_6));
            payAmountView.setText(amountInfo.getText());
        } else {
            payAmountView.setText("");
        }

        // Captured as final so the click listener uses the scheme from this bind's status.
        final String schemeUrl = statusInfo.getScheme();

        // SingleClickListener wraps the handler, so a repeated tap is handled through
        // onSingleClick rather than reaching it directly.
        row.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A non-blank status scheme takes priority. Otherwise the detail URL is built from
                // the user id and the order id of the stored order.
                if (StringUtils2.isNotBlank(schemeUrl)) {
                    UrlRouter.from(getContext2(), schemeUrl).open();
                } else {
                    ServiceType.E_ON_TIME_DETAIL.schemeBuilder(getContext2(),
                            accountService.getUserId(),
                            order.getOrderInfo().getOrderId())
                            .open();
                }
                // Logged after navigation: the numeric id through ViewTracker, then
                // "button-ontime" through UTTrackerUtil with no extra params.
                ViewTracker.trackClick(v, 101950);

                UTTrackerUtil.trackClick(
                        "button-ontime",
                        new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "ontime";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
            }
        });

        sheetView.addView(row);
    }

    /**
     * Used only for self-pickup. The phone comes from OrderInfo.getPhone, the same field the
     * delivery address row shows next to the consignee.
     */
    private void addReservePhoneRow(String reservePhone) {
        if (StringUtils2.isBlank(reservePhone)) {
            return;
        }
        View row = inflater.inflate(R.layout.od_order_detail_info_item, sheetView, false);
        TextView titleView = (TextView) row.findViewById(R.id.title);
        titleView.setText("预留电话");

        TextView contentView = (TextView) row.findViewById(R.id.content);
        contentView.setText(reservePhone);
        sheetView.addView(row);
    }

}
