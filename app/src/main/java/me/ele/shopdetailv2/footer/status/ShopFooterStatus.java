/*
 * Turns a shop's title info into the state of the shop-detail footer: title, subtitle, location
 * flag and, for type 2, one or two buttons with click listeners and tracking data. The constructor
 * stores the activity, restaurant id and info, then builds one FooterStatusData. Every getter
 * reads that object and returns null or false when it is absent. At click time, each button
 * listener sends a click event through UTTrackerUtil with fresh parameters, then opens a route
 * through Request2 from the stored activity.
 */
package me.ele.shopdetailv2.footer.status;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.Request2;
import me.ele.shopdetailv2.info.ShopTitleInfo;

public class ShopFooterStatus {

    /**
     * Used as the context for every navigation the button listeners start.
     */
    private Activity activity;
    private String restaurantId;
    private FooterStatusData statusData;
    private ShopTitleInfo shopInfo;

    /**
     * Leaves every field null, so hasContent returns false and every getter returns null or false.
     */
    public ShopFooterStatus() {
    }

    public ShopFooterStatus(Activity activity, String restaurantId, ShopTitleInfo shopInfo) {
        this.activity = activity;
        this.restaurantId = restaurantId;
        this.shopInfo = shopInfo;
        initStatus();
    }

    public boolean hasContent() {
        // Needs built status, and info whose type is null or 0 builds none, so such a shop reports
        // no content even when it has an id.
        return (!TextUtils.isEmpty(restaurantId) || shopInfo != null) && statusData != null;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public String getTypeCode() {
        if (statusData == null) {
            return null;
        }
        // Unlike getTypeString, a null type gives null here instead of the text "null" that
        // String.valueOf returns for a null Integer.
        if (statusData.type == null) {
            return null;
        }
        return String.valueOf(statusData.type);
    }

    public String getTypeString() {
        if (statusData == null) {
            return null;
        }
        // buildStatus never stores a null type, so once status exists this returns digits such as
        // "2".
        return String.valueOf(statusData.type);
    }

    public boolean isSpecialStatus() {
        // The null check must come first because the comparison with 2 unboxes the Integer.
        return statusData != null
                && statusData.type != null
                && statusData.type == 2;
    }

    public String getTitle() {
        return statusData != null ? statusData.title : null;
    }

    public String getSubTitle() {
        return statusData != null ? statusData.subTitle : null;
    }

    public boolean isShowCurrentLocation() {
        return statusData != null ? statusData.showCurrentLocation : false;
    }

    public String getDescription() {
        return statusData != null ? statusData.primaryText : null;
    }

    public String getTip() {
        return statusData != null ? statusData.secondaryText : null;
    }

    public View.OnClickListener getPrimaryClickListener() {
        return statusData != null ? statusData.primaryClickListener : null;
    }

    public View.OnClickListener getSecondaryClickListener() {
        return statusData != null ? statusData.secondaryClickListener : null;
    }

    public TrackedAction getPrimaryButton() {
        return statusData != null ? statusData.primaryButton : null;
    }

    public TrackedAction getSecondaryButton() {
        return statusData != null ? statusData.secondaryButton : null;
    }

    private void initStatus() {
        // buildStatus runs before statusData is assigned, so any code it calls still sees
        // statusData as null.
        if (shopInfo != null) {
            this.statusData = buildStatus(shopInfo);
        } else {
            this.statusData = null;
        }
    }

    public Map<String, String> getTrackParams() {
        // Example: id "123" with status type 2 gives {type="2", restaurant_id="123"}. A null or
        // empty id gives null instead of a map.
        if (!TextUtils.isEmpty(restaurantId)) {
            return createTrackParams(getTypeString(), getRestaurantId());
        }
        return null;
    }

    private FooterStatusData buildStatus(ShopTitleInfo info) {
        String mainTitle;
        String subTitle;
        String helpBuyUrl;
        Integer type;
        boolean showCurrentLocation;
        if (info == null) {
            return null;
        }
        // Type null or 0 means no footer status. Any other type keeps the text fields, but only
        // type 2 gets buttons.
        if (info.getType() == null || info.getType() == 0) {
            return null;
        }
        FooterStatusData data = new FooterStatusData();
        mainTitle = info.getMainTitle();
        subTitle = info.getSubTitle();
        showCurrentLocation = info.isShowCurrentLocation();
        // The help-buy link is kept only when the info says it has one, and an empty link is
        // treated like none below.
        helpBuyUrl = info.getHasHelpBuy() ? info.getHelpBuyUrl() : null;
        type = info.getType();
        data.title = mainTitle;
        data.subTitle = subTitle;
        data.showCurrentLocation = showCurrentLocation;
        data.helpBuyUrl = helpBuyUrl;
        data.type = type;

        // type is non-null here, so unboxing it for the comparison cannot fail.
        if (type == 2) {
            if (TextUtils.isEmpty(helpBuyUrl)) {
                // type=2 且无跑腿代购链接：只有“更换地址”按钮
                setupChangeAddress(data);
            } else {
                // type=2 且有跑腿代购链接：“更换地址” + “跑腿代购”两个按钮
                setupDualButtons(data);
            }
        }
        return data;
    }

    // 仅“更换地址”按钮
    private void setupChangeAddress(FooterStatusData data) {
        data.primaryText = null;
        data.primaryClickListener = null;
        data.secondaryText = "更换地址";
        // The change-address tracking goes into primaryButton, though the visible text and
        // listener are the secondary ones; the listener reads it back from there.
        data.primaryButton = buildChangeAddressTrack();
        data.secondaryClickListener = (v) -> {
            TrackedAction action = data.primaryButton;
            // getTrackParams runs at click time, after initStatus has assigned statusData, so the
            // type entry is filled in.
            UTTrackerUtil.trackClick(action.clickEvent, getTrackParams(), action.trackInfo);
            //更换地址页
            Request2.builder(activity, "eleme://change_address").start();
        };
    }

    // 双按钮：更换地址 + 代购
    private void setupDualButtons(FooterStatusData data) {
        // 主按钮：更换地址
        data.primaryText = "更换地址";
        // In the dual layout the change-address tracking sits in secondaryButton and pairs with
        // the primary text and listener, while the help-buy tracking fills primaryButton.
        data.secondaryButton = buildChangeAddressTrack();
        data.primaryClickListener = (v) -> {
            TrackedAction action = data.secondaryButton;
            UTTrackerUtil.trackClick(action.clickEvent, getTrackParams(), action.trackInfo);
            //更换地址页
            Request2.builder(activity, "eleme://change_address").start();
        };
        // 次按钮：跑腿代购
        data.secondaryText = "跑腿代购";
        data.primaryButton = buildPaotuiTrack();
        // This listener reads the link from the statusData field, not from the captured data, so
        // it relies on initStatus having assigned that same object before any click.
        data.secondaryClickListener = (v) -> {
            TrackedAction action = data.primaryButton;
            UTTrackerUtil.trackClick(action.clickEvent, getTrackParams(), action.trackInfo);
            //跑腿代购
            Request2.builder(activity, statusData.helpBuyUrl).start();
        };

    }

    // 构建“更换地址”的埋点信息
    private TrackedAction buildChangeAddressTrack() {
        // This runs during buildStatus, while statusData is still null, so the map's type entry is
        // null here.
        Map<String, String> params = getTrackParams();
        TrackedAction action = createTrackedAction(
                "exposure_change_address",
                "click_change_address",
                params,
                "change_address"
        );
        return action;
    }

    // 构建“跑腿代购”的埋点信息
    private TrackedAction buildPaotuiTrack() {
        Map<String, String> params = getTrackParams();
        TrackedAction action = createTrackedAction(
                "exposure_paotui",
                "click_paotui",
                params,
                "paotui"
        );
        return action;
    }

    private Map<String, String> createTrackParams(String trackType, String trackRestaurantId) {
        // A new map per call, so entries added by one caller never reach another.
        Map<String, String> params = new HashMap<>();
        params.put("type", trackType);
        params.put("restaurant_id", trackRestaurantId);
        return params;
    }

    private TrackedAction createTrackedAction(String exposureEvent,
                                              String clickEvent,
                                              Map<String, String> params,
                                              String trackInfo) {
        TrackedAction action = new TrackedAction();
        action.clickEvent = clickEvent;
        action.exposureEvent = exposureEvent;
        // Gives trackClick the caller's trackInfo as the SPM c segment and a fixed "1" as the d
        // segment.
        action.trackInfo = new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return trackInfo;
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        };
        return action;
    }

    /**
     * A mutable holder filled once by buildStatus. The text, listener and button fields stay null
     * for every type other than 2.
     */
    static class FooterStatusData {
        public String title;
        public String subTitle;
        public boolean showCurrentLocation;
        public String helpBuyUrl;
        public String primaryText;
        public String secondaryText;
        public View.OnClickListener primaryClickListener;
        public View.OnClickListener secondaryClickListener;
        public Integer type;

        /**
         * Which visible button each tracking object belongs to depends on the layout chosen in
         * buildStatus.
         */
        public TrackedAction primaryButton;
        public TrackedAction secondaryButton;
    }

    /**
     * Groups the exposure and click event names with the SPM provider that the listeners pass to
     * UTTrackerUtil.trackClick.
     */
    public static class TrackedAction {
        public UTTrackerUtil.SpmProvider trackInfo;
        public String exposureEvent;
        public String clickEvent;
        public Map<String, String> params;
    }

}
