/*
 * Turns a shop header status into the text, buttons, click handlers and analytics data for a
 * shop-detail footer. The constructor stores the activity, restaurant id and header, then builds a
 * private StatusInfo once; every public getter reads from that object and returns null when none
 * was built. Out-of-delivery headers get change-address and, when a help-buy URL exists, errand
 * buttons; each click logs a tracking event and opens a router URI through the stored activity.
 */
package me.ele.shopdetailv2.footer.status;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.UriRequest;
import me.ele.shopdetailv2.model2.ShopHeaderInfo;

public class ShopStatusFooter {

    private Activity activity;
    private String restaurantId;
    /**
     * Null when the header is null or NORMAL, which makes every getter return null and isAvailable
     * false.
     */
    private StatusInfo statusInfo;
    private ShopHeaderInfo shopStatus;

    public ShopStatusFooter() {

    }

    public ShopStatusFooter(Activity activity, String restaurantId, ShopHeaderInfo shopStatus) {
        this.activity = activity;
        this.restaurantId = restaurantId;
        this.shopStatus = shopStatus;

        // Must run after the fields are set, because building the status reads shopStatus and
        // restaurantId.
        initStatusInfo();

    }

    public boolean isAvailable() {
        // StatusInfo is built only from a non-null header, so in practice this is true exactly
        // when a non-NORMAL header was supplied.
        return (!TextUtils.isEmpty(restaurantId) || shopStatus != null) && statusInfo != null;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    /**
     * Maps status type "0" to "1" and "2" to "3"; anything else, including "1" or a type left
     * null, gives "2".
     */
    public String getChangeAddressType() {
        if (statusInfo == null) {
            return null;
        }

        if (StringUtils2.isEqual(statusInfo.type, "0")) {
            return "1";
        } else if (StringUtils2.isEqual(statusInfo.type, "2")) {
            return "3";
        }

        return "2";
    }

    /**
     * Maps "0" to "2" and "1" to "1"; any other type, including null, gives "3".
     */
    public String getPaotuiType() {
        if (statusInfo == null) {
            return null;
        }

        if (StringUtils2.isEqual(statusInfo.type, "0")) {
            return "2";
        } else if (StringUtils2.isEqual(statusInfo.type, "1")) {
            return "1";
        }

        return "3";
    }

    public boolean isOutOfDelivery() {
        return statusInfo != null && StringUtils2.isEqual(statusInfo.type, "1");
    }

    public String getMainTitle() {
        return statusInfo != null ? statusInfo.mainTitle : null;
    }

    public String getSubTitle() {
        return statusInfo != null ? statusInfo.subTitle : null;
    }

    public String getPrimaryButtonTitle() {
        return statusInfo != null ? statusInfo.primaryButtonTitle : null;
    }

    public String getSecondaryButtonTitle() {
        return statusInfo != null ? statusInfo.secondaryButtonTitle : null;
    }

    public View.OnClickListener getPrimaryClickListener() {
        return statusInfo != null ? statusInfo.primaryClickListener : null;
    }

    public View.OnClickListener getSecondaryClickListener() {
        return statusInfo != null ? statusInfo.secondaryClickListener : null;
    }

    public ActionTrack getSecondaryTrack() {
        return statusInfo != null ? statusInfo.secondaryTrack : null;
    }

    public ActionTrack getPrimaryTrack() {
        return statusInfo != null ? statusInfo.primaryTrack : null;
    }

    private void initStatusInfo() {
        // Assigned only after createStatusInfo returns, so getters called while the status is
        // being built still see a null statusInfo.
        statusInfo = shopStatus != null ? createStatusInfo(shopStatus) : null;
    }

    public Map<String, String> getTrackParams() {
        // Builds a new map on each call. Clicks call it after setup, so out-of-delivery with
        // restaurant id "123" sends type "1" and restaurant_id "123".
        return !TextUtils.isEmpty(restaurantId) ? buildTrackParams(getPaotuiType(), getRestaurantId()) : null;
    }

    private StatusInfo createStatusInfo(ShopHeaderInfo status) {
        if (status == null || status.getType() == ShopHeaderInfo.HeaderType.NORMAL) {
            return null;
        }

        StatusInfo result = new StatusInfo();
        result.mainTitle = status.getMainTitle();
        result.subTitle = status.getSubTitle();

        // Only a header that reports help-buy support keeps its URL; the out-of-delivery branch
        // below uses that to choose the button layout.
        result.helpBuyUrl = status.getHasHelpBuy() ? status.getHelpBuyUrl() : null;

        // Other non-NORMAL header types get titles only, leaving type null and no buttons.
        if (status.getType() == ShopHeaderInfo.HeaderType.SHOP_STATUS_ERROR) {
            result.type = "0";
        } else if (status.getType() == ShopHeaderInfo.HeaderType.OUT_OF_DELIEVERY) {
            result.type = "1";
            // 没有帮买地址时只展示更换地址
            if (TextUtils.isEmpty(result.helpBuyUrl)) {
                setupChangeAddressOnly(result);
            } else {
                setupChangeAddressAndPaotui(result);
            }
        }

        return result;
    }

    /**
     * Puts change-address in the secondary slot and clears the primary one, so the footer shows a
     * single button.
     */
    private void setupChangeAddressOnly(StatusInfo status) {
        status.primaryButtonTitle = null;
        status.primaryClickListener = null;

        status.secondaryButtonTitle = "更换地址";

        ActionTrack secondaryTrack = createChangeAddressTrack();
        status.secondaryTrack = secondaryTrack;
        // The lambda captures the track created here, so the click reports the same events as the
        // stored secondaryTrack.
        status.secondaryClickListener = (v) -> {
            onAddressChangeClick(secondaryTrack, v);
        };
    }

    private void onAddressChangeClick(ActionTrack secondaryTrack, View v) {
        UTTrackerUtil.trackClick(secondaryTrack.clickEvent, getTrackParams(), secondaryTrack.tracker);
        UriRequest.builder(activity, "eleme://change_address").open();
    }

    /**
     * Change-address becomes the primary button and the errand purchase becomes the secondary one.
     */
    private void setupChangeAddressAndPaotui(StatusInfo status) {
        status.primaryButtonTitle = "更换地址";

        ActionTrack primaryTrack = createChangeAddressTrack();
        status.primaryTrack = primaryTrack;
        status.primaryClickListener = (v) -> {
            onAddressChangeTap(primaryTrack, v);
        };

        status.secondaryButtonTitle = "跑腿代购";

        ActionTrack secondaryTrack = createPaotuiTrack();
        status.secondaryTrack = secondaryTrack;
        status.secondaryClickListener = (v) -> {
            onPaotuiClick(secondaryTrack, v);
        };
    }

    private void onAddressChangeTap(ActionTrack primaryTrack, View v) {
        UTTrackerUtil.trackClick(primaryTrack.clickEvent, getTrackParams(), primaryTrack.tracker);
        UriRequest.builder(activity, "eleme://change_address").open();
    }

    private void onPaotuiClick(ActionTrack secondaryTrack, View v) {
        UTTrackerUtil.trackClick(secondaryTrack.clickEvent, getTrackParams(), secondaryTrack.tracker);
        // Reached only through this branch's listener, set up after the check that helpBuyUrl is
        // non-empty.
        UriRequest.builder(activity, statusInfo.helpBuyUrl).open();
    }

    private ActionTrack createChangeAddressTrack() {
        // Runs during createStatusInfo, so getTrackParams sees statusInfo as null at this point.
        return createTrack("exposure_change_address", "click_change_address", getTrackParams(), "change_address");
    }

    private ActionTrack createPaotuiTrack() {
        return createTrack("exposure_paotui", "click_paotui", getTrackParams(), "paotui");
    }

    private Map<String, String> buildTrackParams(String type, String restaurantId) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("restaurant_id", restaurantId);
        return map;
    }

    /**
     * The returned tracker always reports the given spmc with spmd "1". Exposure and click names
     * are stored for callers.
     */
    private ActionTrack createTrack(String exposureEvent, final String clickEvent, Map<String, String> params, final String spmc) {
        ActionTrack result = new ActionTrack();
        result.clickEvent = clickEvent;
        result.exposureEvent = exposureEvent;
        result.tracker = new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        };
        return result;
    }

    /**
     * Plain holder for one button's event names and SPM tracker, exposed through getPrimaryTrack
     * and getSecondaryTrack.
     */
    public static class ActionTrack {
        public String clickEvent;
        public String exposureEvent;
        public Map<String, String> params;
        public UTTrackerUtil.SpmProvider tracker;
    }

    /**
     * Holds everything built once per footer; button fields stay null unless the out-of-delivery
     * branch fills them.
     */
    static class StatusInfo {
        public String mainTitle;
        public String subTitle;
        public String helpBuyUrl;
        public String primaryButtonTitle;
        public String secondaryButtonTitle;

        public View.OnClickListener primaryClickListener;
        public View.OnClickListener secondaryClickListener;

        public ActionTrack primaryTrack;
        public ActionTrack secondaryTrack;

        // "0" 店铺状态异常，"1" 超出配送范围
        public String type;
    }

}
