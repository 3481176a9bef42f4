/*
 * Turns a HelpBuyInfo footer description into one immutable StatusModel when the presenter is
 * constructed, then exposes its texts, button listeners and tracking info through null-tolerant
 * getters. Only a type of 2 gets buttons: either a lone change-address button, or change-address
 * plus a help-buy button when a help-buy URL is present. Button clicks log a click event with the
 * restaurant id and type, then dispatch a route through the Activity passed in. The no-argument
 * constructor leaves every field null, so such an instance reports itself unavailable and every
 * getter returns null or false.
 */
package me.ele.shopdetailv2.footer.status;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.RouteRequest;
import me.ele.shopdetailv2.navigation.HelpBuyInfo;

public class FooterStatusPresenter {

    /**
     * Tracking descriptor attached to one footer button: exposure and click event names plus an
     * SpmSource whose spmc names the button and whose spmd is fixed at "1".
     */
    public static class ExposureInfo {
        public @NonNull String clickName;
        public @NonNull String exposureName;
        public @Nullable Map<String, String> params;
        public @NonNull UTTrackerUtil.SpmSource tracker;
    }

    /**
     * Snapshot of what the footer shows; built once by buildStatus and never changed afterwards.
     */
    static class StatusModel {
        public @Nullable String title;

        public @Nullable
        String subTitle;

        public @Nullable
        String helpBuyUrl;
        public @Nullable
        String primaryText;
        public @Nullable
        String secondaryText;

        public @Nullable
        View.OnClickListener primaryClickListener;
        public @Nullable
        View.OnClickListener secondaryClickListener;

        public @Nullable
        ExposureInfo primaryTrackInfo;
        public @Nullable
        ExposureInfo secondaryTrackInfo;

        public @Nullable
        Integer type;

        public boolean showLocation = false;
    }

    @Nullable
    private StatusModel status;

    @Nullable
    private Activity activity;

    @Nullable
    private String restaurantId;

    @Nullable
    private HelpBuyInfo footerInfo;

    public FooterStatusPresenter() {

    }

    /**
     * Status is derived immediately from footerInfo, so all getters reflect the arguments given
     * here.
     */
    public FooterStatusPresenter(@Nullable Activity activity, @Nullable String restaurantId, @Nullable HelpBuyInfo footerInfo) {
        this.activity = activity;
        this.restaurantId = restaurantId;
        this.footerInfo = footerInfo;

        initStatus();
    }

    /**
     * Status is only ever built when footerInfo is non-null, so in practice this is true exactly
     * when buildStatus produced a model.
     */
    public boolean isAvailable() {
        return (!TextUtils.isEmpty(restaurantId) || footerInfo != null) && (status != null);

    }

    @Nullable
    public String getRestaurantId() {
        return restaurantId;
    }

    @Nullable
    public String getTypeCode() {
        if (status == null) return null;
        if (status.type == null) return null;
        return String.valueOf(status.type);
    }

    /**
     * Unlike getTypeCode, a null type is not filtered here; String.valueOf on a null Integer
     * yields the text "null", which ends up in the click parameters.
     */
    @Nullable
    public String getTypeText() {
        if (status == null) return null;
        return String.valueOf(status.type);
    }

    public boolean isAddressType() {
        return status != null && status.type != null && status.type == 2;
    }

    @Nullable
    public String getTitle() {
        return status != null ? status.title : null;
    }

    @Nullable
    public String getSubTitle() {
        return status != null ? status.subTitle : null;
    }

    public boolean isLocationShown() {
        return status != null ? status.showLocation : false;
    }

    @Nullable
    public String getPrimaryButtonText() {
        return status != null ? status.primaryText : null;
    }

    @Nullable
    public String getSecondaryButtonText() {
        return status != null ? status.secondaryText : null;
    }

    @Nullable
    public View.OnClickListener getPrimaryClickListener() {
        return status != null ? status.primaryClickListener : null;
    }

    @Nullable
    public View.OnClickListener getSecondaryClickListener() {
        return status != null ? status.secondaryClickListener : null;
    }

    @Nullable
    public ExposureInfo getSecondaryTrackInfo() {
        return status != null ? status.secondaryTrackInfo : null;
    }

    @Nullable
    public ExposureInfo getPrimaryTrackInfo() {
        return status != null ? status.primaryTrackInfo : null;
    }

    private void initStatus() {
        if (footerInfo != null) {
            status = buildStatus(footerInfo);

        } else {
            status = null;
        }
    }

    /**
     * Example: restaurantId "123" with a type 2 status gives {type=2, restaurant_id=123}; an empty
     * restaurant id gives null, so clicks are tracked without parameters.
     */
    @Nullable
    public Map<String, String> getTrackParams() {
        return !TextUtils.isEmpty(restaurantId) ? buildTrackParams(getTypeText(), getRestaurantId()) : null;
    }

    @Nullable
    private StatusModel buildStatus(@Nullable HelpBuyInfo info) {
        // A missing or zero type means no footer status, which also makes isAvailable false.
        if (info == null || info.getType() == null || info.getType() == 0) {
            return null;
        }

        StatusModel model = new StatusModel();

        model.title = info.getMainTitle();
        model.subTitle = info.getSubTitle();
        model.showLocation = info.isShowCurrentLocation();
        // The help-buy URL is kept only when the info says help-buy exists; a null or empty result
        // later selects the single-button layout.
        model.helpBuyUrl = info.getHasHelpBuy() ? info.getHelpBuyUrl() : null;
        model.type = info.getType();

        // Non-zero types other than 2 keep only title, subtitle and location flag, with no buttons
        // or listeners.
        if (model.type == 2) {
            if (TextUtils.isEmpty(model.helpBuyUrl)) {
                setupChangeAddressButton(model);

            } else {
                setupTwoButtons(model);
            }
        }

        return model;
    }

    /**
     * The change-address action goes in the secondary slot and the primary slot is cleared, so a
     * caller renders one button.
     */
    private void setupChangeAddressButton(@NonNull StatusModel model) {
        ExposureInfo info;

        model.primaryText = null;
        model.primaryClickListener = null;

        model.secondaryText = "更换地址";
        info = buildChangeAddressTrack();
        model.secondaryTrackInfo = info;
        // The lambda captures this ExposureInfo, so the click event logged is the same one exposed
        // through getSecondaryTrackInfo.
        model.secondaryClickListener = view -> onAddressChangeClick(info, view);
    }

    private void onAddressChangeClick(@NonNull ExposureInfo info, View view) {
        // Track parameters are read at click time, when status is already assigned, so the type
        // value is filled in.
        UTTrackerUtil.trackClick(
                info.clickName,
                getTrackParams(),
                info.tracker
        );
        RouteRequest.newBuilder(activity, "eleme://change_address")
                .dispatch();
    }

    /**
     * Used when a help-buy URL exists: change address becomes the primary button and the help-buy
     * entry the secondary one.
     */
    private void setupTwoButtons(@NonNull StatusModel model) {
        ExposureInfo info;
        ExposureInfo paotuiInfo;

        model.primaryText = "更换地址";
        info = buildChangeAddressTrack();
        model.primaryTrackInfo = info;
        model.primaryClickListener = view -> onPrimaryAddressClick(info, view);

        model.secondaryText = "跑腿代购";
        paotuiInfo = buildPaotuiTrack();
        model.secondaryTrackInfo = paotuiInfo;
        model.secondaryClickListener = view -> onPaotuiClick(paotuiInfo, view);
    }

    private void onPrimaryAddressClick(@NonNull ExposureInfo info, View view) {
        UTTrackerUtil.trackClick(
                info.clickName,
                getTrackParams(),
                info.tracker
        );
        RouteRequest.newBuilder(activity, "eleme://change_address")
                .dispatch();
    }

    private void onPaotuiClick(@NonNull ExposureInfo info, View view) {
        UTTrackerUtil.trackClick(
                info.clickName,
                getTrackParams(),
                info.tracker
        );
        // status is non-null here because this listener exists only on a model that buildStatus
        // returned and initStatus stored.
        RouteRequest.newBuilder(activity, status.helpBuyUrl)
                .dispatch();
    }

    @NonNull
    private ExposureInfo buildChangeAddressTrack() {
        return buildExposureInfo(
                "exposure_change_address",
                "click_change_address",
                getTrackParams(),
                "change_address"
        );
    }

    @NonNull
    private ExposureInfo buildPaotuiTrack() {
        return buildExposureInfo(
                "exposure_paotui",
                "click_paotui",
                getTrackParams(),
                "paotui"
        );
    }

    @NonNull
    private Map<String, String> buildTrackParams(@Nullable String type, @Nullable String id) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("restaurant_id", id);
        return params;
    }

    @NonNull
    private ExposureInfo buildExposureInfo(
            @NonNull String exposureName,
            @NonNull String clickName,
            @Nullable final Map<String, String> params,
            @NonNull final String spmc) {
        ExposureInfo info;

        info = new ExposureInfo();
        info.clickName = clickName;
        info.exposureName = exposureName;
        // A new anonymous SpmSource per button, capturing spmc, so each button reports its own spm
        // c-segment.
        info.tracker = new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        };
        return info;
    }
}
