/*
 * Container for an order-detail response. It bundles the order status and content with optional
 * extras such as replies, rider delivery, ads, share info, notices, weather and per-key validity
 * seconds. Most members are plain accessors. canShowRiderShare and hasCustomerServiceMessages
 * combine fields into display decisions.
 */
package me.ele.order.biz.model;

import java.util.List;
import java.util.Map;

import me.ele.StringUtils2;

public class OrderDetail2 implements retrofit2.e {

    @retrofit2.am(a = "status")
    private OrderStatus status;

    @retrofit2.am(a = "content", b = true)
    private OrderDetail content;

    @retrofit2.am(a = "replies", b = true)
    private List<OrderReply> replies;

    @retrofit2.am(a = "floating", b = true)
    private FloatingInfo floating;

    @retrofit2.am(a = "distribution", b = true)
    private RiderDelivery distribution;

    @retrofit2.am(a = "ads", b = true)
    private AdsInfo ads;

    @retrofit2.am(a = "hongbao", b = true)
    private HongbaoInfo hongbao;

    @retrofit2.am(a = "rider_share", b = true)
    private ShareInfo riderShare;

    /**
     * Boxed Integer, so an absent count stays null instead of 0.
     */
    @retrofit2.am(a = "customer_service_msg_count", b = true)
    private Integer customerServiceMsgCount;

    @retrofit2.am(a = "notice", b = true)
    protected NoticeInfo notice;

    @retrofit2.am(a = "weather", b = true)
    protected Weather weather;

    /**
     * Map from a string key to a number of seconds; it is only handed out, never read here.
     */
    @retrofit2.am(a = "valid_second", b = true)
    protected Map<String, Long> validSeconds;

    /**
     * Has no key annotation, unlike the other fields; it is only changed through setEnabled.
     */
    private boolean enabled;

    public boolean hasCustomerServiceMessages() {
        // Null-safe: a missing count and a zero count both report no messages.
        return customerServiceMsgCount != null && customerServiceMsgCount > 0;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public void setContent(OrderDetail content) {
        this.content = content;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public OrderDetail getContent() {
        return content;
    }

    public NoticeInfo getNotice() {
        return notice;
    }

    public void setNotice(NoticeInfo notice) {
        this.notice = notice;
    }

    public List<OrderReply> getReplies() {
        return replies;
    }

    public FloatingInfo getFloating() {
        return floating;
    }

    public RiderDelivery getDistribution() {
        return this.distribution;
    }

    public void setDistribution(RiderDelivery distribution) {
        this.distribution = distribution;
    }

    public AdsInfo getAds() {
        return ads;
    }

    public HongbaoInfo getHongbao() {
        return hongbao;
    }

    public ShareInfo getRiderShare() {
        return riderShare;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Every condition must hold: a distribution exists, it reports both rider position and rider
     * share as available, and a share object with a non-empty scheme is present. The order of the
     * checks keeps each null guard ahead of the call that needs it.
     */
    public boolean canShowRiderShare() {
        return this.distribution != null &&
                distribution.isRiderPositionAvailable() &&
                distribution.isRiderShareAvailable() &&
                riderShare != null &&
                StringUtils2.isNotEmpty(riderShare.getShareScheme());
    }

    public Weather getWeather() {
        return weather;
    }

    public Map<String, Long> getValidSeconds() {
        return validSeconds;
    }
}
