/*
 * Binds an order's PinDanInfo into a list row. bindOrder takes the info from the order and passes
 * it first to bindPinDanInfo, which fills the avatars, rule text and status link, and then to
 * bindShareAction, which shows the action container only while a group exists and has not
 * succeeded. The pinGroup field records which group object the row currently shows. startCountdown
 * reposts itself every second and stops, or skips its refresh event, once pinGroup no longer
 * points at that same object. Click and exposure tracking attach the user id, order id and group
 * status to the row.
 */
package me.ele.order.ui.detail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UrlRouter;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.PinDanInfo;
import me.ele.order.event.OrderRefreshEvent;
import me.ele.order.event.PinDanPayEvent;
import me.ele.order.listener.OnViewClickListener;
import me.ele.service.account.AccountService;
import me.ele.service.booking.BookingService;

/**
 * Rows are built only through create, because the constructor is private. Each bind replaces
 * listeners and may start a new countdown on the same views.
 */
public class OrderPindanViewHolder extends BaseViewHolder {

    /**
     * Each method checks this first. When AndroidInstantRuntime reports support for the method's
     * id, the call and its arguments go to ipc$dispatch and the local body does not run.
     */
    private static transient IpChange $ipChange;
    private static final String className;
    @Inject
    protected OrderBiz orderBiz;
    @Inject
    protected BookingService bookingService;
    @Inject
    protected AccountService accountService;
    private TextView noticeView;

    private TextView statusView;
    private TextView timeView;
    private TextView shareView;
    private RoundedImageView userAvatarOne;
    private RoundedImageView userAvatarTwo;
    private LinearLayout container;

    /**
     * The group whose countdown may keep running. startCountdown compares it by identity, so
     * setting it to another group or to null makes pending ticks stop.
     */
    private PinDanInfo.PinGroup pinGroup;

    /**
     * Inflates the row layout with attachToRoot false, so the view is measured against the parent
     * but not added to it; adding it is left to the list.
     */
    public static OrderPindanViewHolder create(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40447")) {
            return (OrderPindanViewHolder) ipChange.ipc$dispatch("40447", new Object[]{parent});
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_order_detail_pindan, parent, false);
        return new OrderPindanViewHolder(itemView);
    }

    /**
     * Looks up all seven views once. The bind methods use these references directly, so the layout
     * must contain every one of these ids.
     */
    private OrderPindanViewHolder(View itemView) {
        super(itemView);
        this.noticeView = (TextView) itemView.findViewById(R.id.notice);
        this.statusView = (TextView) itemView.findViewById(R.id.status);
        this.timeView = (TextView) itemView.findViewById(R.id.time);
        this.shareView = (TextView) itemView.findViewById(R.id.share);
        this.userAvatarOne = (RoundedImageView) itemView.findViewById(R.id.user1);
        this.userAvatarTwo = (RoundedImageView) itemView.findViewById(R.id.user2);
        this.container = (LinearLayout) itemView.findViewById(R.id.container);
        ViewInjector.inject(this);
    }

    static {
        ReportUtil.addClassCallTime(854621039);
        className = OrderPindanViewHolder.class.getName();
    }

    /**
     * Returns early when the order has no PinDanInfo; getOrderInfo itself is dereferenced without
     * a null check. Otherwise the static texts are bound before the share area and countdown.
     */
    @Override
    public void bindOrder(final OrderDetail detail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40456")) {
            ipChange.ipc$dispatch("40456", new Object[]{this, detail});
            return;
        }

        PinDanInfo pinDanInfo = detail.getOrderInfo().getPinDanInfo();
        if (pinDanInfo == null) {
            return;
        }
        bindPinDanInfo(pinDanInfo);
        bindShareAction(pinDanInfo, detail);
    }

    /**
     * The first avatar is loaded from the group's first user at size 24, with a placeholder shown
     * while it loads. The second avatar loads only for a successful group with at least two users.
     * Example: a pending group of two users fills only userAvatarOne.
     */
    private void bindPinDanInfo(final PinDanInfo pinDanInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40464")) {
            ipChange.ipc$dispatch("40464", new Object[]{this, pinDanInfo});
            return;
        }

        if (pinDanInfo.getPinGroupDTO() != null && CollectionUtils.isNotEmpty(pinDanInfo.getPinGroupDTO().getUserInfo())) {
            ImageLoader.load(ImageUrlBuilder.of(pinDanInfo.getPinGroupDTO()
                    .getUserInfo().get(0).getProfilePictureUrl()).size(24))
                    .placeholder(R.drawable.od_detail_header_img)
                    .into(userAvatarOne);


            if (pinDanInfo.isPindanSuccess() && pinDanInfo.getPinGroupDTO().getUserInfo().size() > 1) {
                ImageLoader.load(ImageUrlBuilder.of(pinDanInfo.getPinGroupDTO()
                        .getUserInfo().get(1).getProfilePictureUrl()).size(24))
                        .placeholder(R.drawable.od_detail_header_img)
                        .into(userAvatarTwo);
            }
        }
        // The rule text is set even when the order has no group info.
        noticeView.setText(pinDanInfo.getRegulation());

        // The label switches between two fixed texts on the success flag. In both cases a tap
        // opens the same detail URL.
        if (pinDanInfo.isPindanSuccess()) {
            statusView.setText("拼单成功");
        } else {
            statusView.setText("查看详情");
        }
        statusView.setOnClickListener(new OnViewClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(952066108);
            }

            @Override
            public void onViewClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41025")) {
                    ipChange.ipc$dispatch("41025", new Object[]{this, v});
                    return;
                }

                // The URL is read from the captured pinDanInfo when the tap happens.
                UrlRouter.from(getContext2(), pinDanInfo.getPinDanDetailUrl()).open();
            }
        });
    }

    /**
     * Takes one of two paths. When a group exists and has not succeeded, it shows the container,
     * binds the share or pay action, starts the countdown and sets exposure tracking. Otherwise it
     * clears pinGroup and hides the container.
     */
    private void bindShareAction(PinDanInfo pinDanInfo, final OrderDetail detail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40459")) {
            ipChange.ipc$dispatch("40459", new Object[]{this, pinDanInfo, detail});
            return;
        }

        final PinDanInfo.PinGroup pinGroupDTO = pinDanInfo.getPinGroupDTO();
        if (pinGroupDTO != null && !pinDanInfo.isPindanSuccess()) {
            container.setVisibility(View.VISIBLE);
            // The initiator gets the share text and a link to the detail page. Any other member
            // gets a pay action instead.
            if (pinGroupDTO.getCurrentUserIsInitiator()) {
                shareView.setText(pinDanInfo.getShareText());
                shareView.setOnClickListener(new OnViewClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(952066109);
                    }

                    @Override
                    public void onViewClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40838")) {
                            ipChange.ipc$dispatch("40838", new Object[]{this, v});
                            return;
                        }

                        // When the detail URL is empty, the tap does nothing.
                        if (StringUtils2.isNotEmpty(pinDanInfo.getPinDanDetailUrl())) {
                            UrlRouter.from(getContext2(), pinDanInfo.getPinDanDetailUrl()).open();
                        }
                    }
                });

            } else {
                shareView.setText("去支付");
                // If either order info object is missing, the method returns here. The container
                // stays visible, but this bind sets no pay listener, countdown or exposure tag.
                if (detail.getOrderInfo() == null || detail.getOrderInfo2() == null) {
                    return;
                }
                shareView.setOnClickListener(new OnViewClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(952066110);
                    }

                    @Override
                    public void onViewClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40635")) {
                            ipChange.ipc$dispatch("40635", new Object[]{this, v});
                            return;
                        }

                        // Posts the group id on the shared EventBus for a pay handler to pick up.
                        // It then records the click with user id, order id and group status; the
                        // spm c and d parts come from the provider below.
                        EventBus.getInstance().post(new PinDanPayEvent(pinGroupDTO.getGroupId()));
                        Map<String, String> attr = new HashMap<String, String>(3);
                        attr.put("user_id", accountService.getUserId());
                        attr.put("order_id", String.valueOf(detail.getOrderInfo().getOrderId()));
                        attr.put("status", String.valueOf(pinDanInfo.getPinGroupDTO().getStatus()));
                        UTTrackerUtil.trackClick(itemView, "Grouppurchase", attr, new UTTrackerUtil.SpmProvider() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(107498827);
                                ReportUtil.addClassCallTime(974942724);
                            }

                            @Override
                            public String getSpmc() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "40377")) {
                                    return (String) ipChange.ipc$dispatch("40377", new Object[]{this});
                                }

                                return "Grouppurchase";
                            }

                            @Override
                            public String getSpmd() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "40393")) {
                                    return (String) ipChange.ipc$dispatch("40393", new Object[]{this});
                                }

                                return "1";
                            }
                        });
                    }
                });
            }

            // pinGroup must be set before startCountdown runs. The first tick compares it with the
            // group passed in and would stop scheduling if they differed.
            this.pinGroup = pinGroupDTO;
            startCountdown(pinGroupDTO);

            // Exposure tracking carries the same three keys as the pay click, under its own event
            // name.
            Map<String, String> attr = new HashMap<String, String>(3);
            attr.put("user_id", this.accountService.getUserId());
            attr.put("order_id", String.valueOf(detail.getOrderInfo().getOrderId()));
            attr.put("status", String.valueOf(pinDanInfo.getPinGroupDTO().getStatus()));
            UTTrackerUtil.setExpoTag(itemView, "Exposure_Grouppurchase", attr, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(952066111);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40700")) {
                        return (String) ipChange.ipc$dispatch("40700", new Object[]{this});
                    }

                    return "Grouppurchase";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40711")) {
                        return (String) ipChange.ipc$dispatch("40711", new Object[]{this});
                    }

                    return "1";
                }
            });
        } else {
            // Clearing pinGroup makes any tick or refresh still pending from an earlier bind fail
            // its identity check.
            this.pinGroup = null;
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the remaining time as minutes and seconds. The value is the group's close time minus
     * its ticker time, divided by 1000 and floored at zero. Example: 125500 ms gives 125 s, shown
     * as " 02 : 05". 3725 s shows " 62 : 05", because minutes are never folded into hours.
     */
    private void startCountdown(final PinDanInfo.PinGroup group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40466")) {
            ipChange.ipc$dispatch("40466", new Object[]{this, group});
            return;
        }

        long leftTimeSec = Math.max((group.getCloseTime() - group.getTickerTime()) / 1000, 0);

        timeView.setText(String.format(" %02d : %02d", leftTimeSec / 60, leftTimeSec % 60));

        // At zero the row waits one second and then posts OrderRefreshEvent, but only if this
        // group is still the bound one.
        if (leftTimeSec <= 0) {
            itemView.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(952066112);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41038")) {
                        ipChange.ipc$dispatch("41038", new Object[]{this});
                        return;
                    }
                    if (pinGroup == group) {
                        EventBus.getInstance().post(new OrderRefreshEvent());
                    }
                }
            }, 1000L);
        } else {

            // keeps ticking only while this group is still the bound one
            if (pinGroup != group) {
                return;
            }
            // Each tick schedules a new call one second later on the row view. That call
            // recomputes the text from the same group object.
            itemView.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(952066113);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40722")) {
                        ipChange.ipc$dispatch("40722", new Object[]{this});
                        return;
                    }
                    startCountdown(group);
                }
            }, 1000L);
        }
    }

    static class TimeHolder {

        static {
            ReportUtil.addClassCallTime(-1663342456);
        }

        public TimeHolder(long value) {
            this.value = value;
        }

        public long value;
    }
}
