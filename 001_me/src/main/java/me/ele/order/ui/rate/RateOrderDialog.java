/*
 * Shows a bottom-animated rate-order prompt built on MaterialDialog and keeps the last shown
 * instance in a static so dismiss() can close it from outside. Whether it may appear is gated by a
 * close count persisted with Hawk and reset whenever the app version changes. Each close raises
 * the count to at most 2; at exactly 2 the "never ask again" button appears, and pressing it
 * stores 3, which blocks show. Starting a rating stores 0 again.
 */
package me.ele.order.ui.rate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import me.ele.base.BaseApplication;
import me.ele.base.RewardUnit;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DeviceUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.order.R;
import me.ele.order.biz.model.RateOrderInfo;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.utils.RateNavigator;
import me.ele.order.widget.SuperscriptView;

public class RateOrderDialog {
    @BindView(R.id.logo)
    public ImageView shopLogo;
    @BindView(R.id.name)
    public TextView shopName;
    @BindView(R.id.new_indicator)
    public SuperscriptView newShopIndicator;
    @BindView(R.id.order_time)
    public TextView orderTime;
    @BindView(R.id.rate_order)
    public Button rateOrderButton;
    @BindView(R.id.never_ask_again)
    public Button neverAskAgainButton;
    @BindView(R.id.title)
    public LinearLayout title;

    /**
     * Set on each successful show and cleared only by dismiss(); closing through the buttons hides
     * the dialog but leaves this reference in place.
     */
    private static RateOrderDialog current;

    private MaterialDialog dialog;
    private RateOrderInfo rateOrder;

    private RateOrderDialog(Activity activity, @NonNull RateOrderInfo rateBody) {
        dialog = new MaterialDialog.Builder(activity)
                .backgroundColor(Color.WHITE)
                .customView(R.layout.od_rate_order_dialog, false)
                .build();

        dialog.getWindow().setWindowAnimations(R.style.BottomFadeInOutDialogAnimation);
        dialog.setCanceledOnTouchOutside(false);
        ViewInjector.inject(this, dialog.getCustomView());
        // The title layout depends on whether this is a rider rating and is attached directly into
        // the title container.
        LayoutInflater.from(activity).inflate(rateBody.isRiderRate() ? R.layout.od_rate_order_dialog_title_2 : R.layout.od_rate_order_dialog_title_1, title, true);

        Shop shop = rateBody.getShop();

        ImageLoader.load(ImageRequest.fromHash(shop.getImageHash()).size(80)).placeholder(R.drawable.od_default_logo).into(shopLogo);
        shopName.setText(shop.getName());
        if (rateBody.isRiderRate()) {
            orderTime.setVisibility(View.GONE);
            TextView tip;
            // The lookup returns null when the inflated title has no rider_rate_tip view, and the
            // tip text is then skipped.
            if ((tip = (TextView) title.findViewById(R.id.rider_rate_tip)) != null) {
                tip.setText(ResourceUtils.format(R.string.order_rate_popup_rider_info, StringUtils.formatDecimal(rateBody.getRiderAmount())));
            }
        } else {
            orderTime.setVisibility(View.VISIBLE);
            orderTime.setText(rateBody.getOrderTime());
        }

        newShopIndicator.setVisibility(shop.isNew() ? View.VISIBLE : View.GONE);

        this.rateOrder = rateBody;

        int rateCount = rateBody.getRewardCount();
        if (rateBody.isRiderRate()) {
            rateOrderButton.setText(ResourceUtils.getString(R.string.order_rate_popup_rider_button));
        } else if (shop.isNew()) {
            rateOrderButton.setText(activity.getString(R.string.order_rate_this_order_get_new_ride, RewardUnit.getName()));
        } else {
            // E.g. a count of 5 without photo reward gives the "rate this order" prefix, then "5
            // ", then the reward unit name; a count of 0 gives the plain prompt with no number.
            String text = rateCount == 0 ? "评价一下此订单吧" : (rateBody.hasPhotoReward() ? "评价晒图得 " : "评价此订单得 ") + rateCount +
                    " " + RewardUnit.getName();
            rateOrderButton.setText(text);
        }
        rateOrderButton.setTypeface(null, rateBody.isRiderRate() ? Typeface.NORMAL : Typeface.BOLD);

        // Only true when exactly two closes were stored for this app version; this is the only
        // place the button is made visible.
        if (shouldShowNeverAsk()) {
            neverAskAgainButton.setVisibility(View.VISIBLE);
            TrackUtils.track(activity, 2894);
        }
    }

    public static void show(Fragment host, @NonNull RateOrderInfo rateOrder) {
        // Returns silently for a missing shop, an empty order id or a host fragment that is not
        // resumed, before the block check.
        if (rateOrder.getShop() == null || StringUtils.isEmpty(rateOrder.getOrderId())) {
            return;
        }

        if (!host.isResumed()) {
            return;
        }

        FragmentActivity activity = host.getActivity();
        if (!isBlocked()) {
            current = new RateOrderDialog(activity, rateOrder);
            current.showDialog();
            TrackUtils.track(activity, 1520);
        }
    }

    public static void dismiss() {
        if (current != null) {
            current.hideDialog();
            current = null;
        }
    }

    /**
     * Persisted through Hawk under "rate_dialog_close_click_count" by loadCloseRecord and
     * saveCloseCount.
     */
    @Key("close_click_count")
    public static class CloseRecord {
        @SerializedName("version")
        public int version;
        @SerializedName("count")
        public int count;
    }

    // The stored close count starts over whenever the app version changes.
    private static CloseRecord loadCloseRecord() {
        // With nothing stored the default record has version 0 and count 0. A version reset here
        // changes only the returned object; it reaches storage only through saveCloseCount.
        CloseRecord closeRecord = Hawk.get("rate_dialog_close_click_count", new CloseRecord());

        int oldVersionCode = closeRecord.version;
        int currentVersionCode = DeviceUtils.getVersionCode(BaseApplication.get());

        if (oldVersionCode != currentVersionCode) {
            closeRecord.version = currentVersionCode;
            closeRecord.count = 0;
        }

        return closeRecord;
    }

    private static void saveCloseCount(int closeCount) {
        // Reloading first stamps the record with the current version code before the new count is
        // written.
        CloseRecord closeRecord = loadCloseRecord();
        closeRecord.count = closeCount;

        Hawk.put("rate_dialog_close_click_count", closeRecord);
    }

    public static boolean isBlocked() {
        // Only the never-ask handler stores 3, because close caps the count at 2.
        return loadCloseRecord().count >= 3;
    }

    private static boolean shouldShowNeverAsk() {
        return loadCloseRecord().count == 2;
    }

    @OnClick(R.id.close)
    public void close(View view) {
        hideDialog();
        // Counts go 0→1, 1→2, 2→2, so repeated closing alone never blocks the dialog.
        saveCloseCount(Math.min(loadCloseRecord().count + 1, 2));
        TrackUtils.track(view, 1521);
    }

    @OnClick(R.id.never_ask_again)
    public void neverAksAgain(View view) {
        hideDialog();
        saveCloseCount(3);
        TrackUtils.track(view, 2895);
    }

    @OnClick(R.id.rate_order)
    public void rateThisOrder(View view) {
        // There is no hide call here, so the dialog stays up while navigating. Resetting to 0
        // hides the never-ask button on later prompts and clears any block.
        RateNavigator.toRateOrder(dialog.getContext(), rateOrder.getOrderId(), rateOrder.getShop().getId());
        saveCloseCount(0);
        TrackUtils.track(view, 103159);
    }

    private void showDialog() {
        DialogUtils.show(dialog);
    }

    private void hideDialog() {
        DialogUtils.dismiss(dialog);
    }

}
