/*
 * Renders the delivery section of an order detail. bind clears the sheet, shows or hides a rider
 * footer with chat and rider-page actions, and sets the arrival time. It then appends address and
 * delivery-company items, plus an on-time-plus item for one claim type. bind also stores the order
 * in lastOrder, which the on-time-plus click handler reads later to build its link.
 */
package me.ele.order.ui.detail.adapter;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.BookingScheme;
import me.ele.ClickTracker;
import me.ele.SafeClickListener;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.biz.model.OrderStatus.StatusRemark;
import me.ele.order.biz.model.RiderDelivery;
import me.ele.order.ui.im.IMManager;
import me.ele.order.widget.SheetView;

public class DeliverViewHolder extends DeliverHolderBase {

    /**
     * Set by DeliverViewHolderMembersInjector; read only inside the on-time-plus click handler.
     */
    @Inject
    UserService deliverPlatform;

    private final SheetView sheetView;
    private TextView arriveTimeView;
    private View footerView;
    private TextView riderNameView;
    private View contactRiderView;
    private final LayoutInflater inflater;
    /**
     * Order from the latest bind. The on-time-plus click reads this field rather than a captured
     * parameter, so a click after rebinding opens the newer order.
     */
    private OrderDetail2 lastOrder;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches holder views itself.
     */
    public static DeliverViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.od_order_detail_deliver, parent, false);
        return new DeliverViewHolder(itemView);
    }

    private DeliverViewHolder(View itemView) {
        super(itemView);
        sheetView = (SheetView) itemView.findViewById(R.id.order_detail_deliver_sheet);
        arriveTimeView = (TextView) itemView.findViewById(R.id.arrive_time);
        // The footer is taken from the sheet once; bind toggles its visibility based on the rider
        // data.
        footerView = sheetView.getFooterView();
        riderNameView = (TextView) itemView.findViewById(R.id.rider_name);
        contactRiderView = itemView.findViewById(R.id.contact_rider);
        inflater = LayoutInflater.from(getContext());
        ViewInjector.inject(this);
    }

    @Override
    public void bind(final OrderDetail2 order) {
        // Removes the items from the previous bind, since the holder may be reused for another
        // order; the add calls below append fresh ones.
        sheetView.clearItems();
        final RiderDelivery riderDelivery = order.getDistribution();
        // The footer shows only when a distribution exists with both a rider name and a phone; a
        // name with an empty phone still hides it.
        if (riderDelivery != null && StringUtils2.isNotEmpty(riderDelivery.getRiderName())
                && StringUtils2.isNotEmpty(riderDelivery.getRiderPhone())) {
            footerView.setVisibility(View.VISIBLE);
            riderNameView.setText(riderDelivery.getRiderName());
            contactRiderView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    IMManager.getInstance().openChat(order, getContext());
                    Map<String, Object> params = new HashMap<>();
                    params.put("restaurant_id", order.getContent().getRestaurantId());
                    params.put("from", 1);
                    TrackUtils.trackClick(v, 241, params);
                    try {
                        // A tracking failure is caught and printed so it cannot break the chat
                        // click.
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The trailing arrow and the whole-item click are set up only when a rider page URL
            // exists; the else branch removes just the arrow.
            if (StringUtils2.isNotEmpty(riderDelivery.getRiderPageUrl())) {
                riderNameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourceUtils.getDrawable(R.drawable.od_icon_detail_claim_arrow), null);
                itemView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Opens the rider page through the web route, passing the page URL as the
                        // "url" parameter.
                        UrlRouter.from(getContext(), "eleme://web").with("url",
                                riderDelivery.getRiderPageUrl()).open();
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                riderNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            footerView.setVisibility(View.GONE);
        }
        // Unlike the distribution, content and status are dereferenced without null checks, so
        // bind needs both to be present.
        OrderDetail detail = order.getContent();
        arriveTimeView.setText(detail.getDeliverTime());
        // The call order sets the item order in the sheet: address first, then company, then the
        // optional on-time-plus item.
        addMultiInfoItem(R.string.od_order_detail_address, detail);
        addDeliveryCompanyItem(riderDelivery);
        StatusRemark remark = order.getStatus().getStatusRemark();
        // Adds the item only for ON_TIME_PLUS claims; a missing remark or any other claim type
        // adds nothing.
        if(remark != null && remark.getClaimType() == StatusRemark.ClaimType.ON_TIME_PLUS) {
            addEDeliverItem(remark);
        }
        // Stored after all views are set, for later use by the on-time-plus click.
        lastOrder = order;
    }

    /**
     * Inflates a two-line item: the address on the first line, and consignee and phone joined by
     * two spaces on the second. For example, consignee "A" and phone "123" give "A  123".
     */
    private void addMultiInfoItem(@StringRes int titleRes, OrderDetail content) {
        View item = inflater.inflate(R.layout.od_order_detail_multi_info_item, sheetView, false);
        ((TextView) item.findViewById(R.id.title)).setText(titleRes);
        ((TextView) item.findViewById(R.id.content1)).setText(content.getAddress());
        ((TextView) item.findViewById(R.id.content2)).setText(
                TextUtils.concat(content.getConsignee(), "  ", content.getPhone()));
        sheetView.addView(item);
    }



    /**
     * Appends a row only when the distribution exists and its company name is non-empty; otherwise
     * it returns without adding anything.
     */
    private void addDeliveryCompanyItem(RiderDelivery riderDelivery) {
        if (riderDelivery == null) {
            return;
        }
        String companyName = riderDelivery.getDeliveryCompany();
        if(StringUtils2.isEmpty(companyName)) {
            return;
        }
        View item = inflater.inflate(R.layout.od_order_detail_info_item, sheetView, false);
        ((TextView) item.findViewById(R.id.title)).setText("配送方式");
        ((TextView) item.findViewById(R.id.content)).setText(companyName);
        sheetView.addView(item);
    }

    private void addEDeliverItem(StatusRemark remark) {
        final StatusRemark.EOntimeStatus eStatus = remark.getEOntimeStatus();
        View item = inflater.inflate(R.layout.od_order_detail_e_deliver_item, sheetView, false);
        TextView tvPayAmount = (TextView)item.findViewById(R.id.pay_amount);
        // A null status or empty description blanks the text, but visibility is left as inflated
        // in that case.
        if(eStatus == null || !StringUtils2.isNotEmpty(eStatus.getDescription())) {
            tvPayAmount.setText("");
        }else {
            tvPayAmount.setVisibility(View.VISIBLE);
            // Highlighted statuses use the orange color; all others use color_6.
            tvPayAmount.setTextColor(eStatus.isHighlight() ? ResourceUtils.getColor(R.color.orange) : ResourceUtils.getColor(R.color.color_6));
            tvPayAmount.setText(eStatus.getDescription());
        }

        item.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Builds the link from the injected user id and the id of lastOrder, not from the
                // remark passed to this method.
                BookingScheme.E_ON_TIME_DETAIL.schemeBuilder(getContext(),deliverPlatform.getUserId(),lastOrder.getContent().getId()).open();
                TrackUtils.trackClick(v, 101950);
            }
        });
        sheetView.addView(item);

    }

}
