/*
 * Pop-up asking the user to rate a past order, showing the shop logo and name plus either the
 * order time or a hongbao amount. Static show() checks for missing data, a non-resumed fragment
 * and the close limit, then keeps one instance in a static field. A close counter persisted per
 * app version code drives the behaviour. Closing raises the counter to at most 2, and a count of 2
 * reveals the never-ask-again button. Choosing that button stores 3, which stops further pop-ups,
 * and rating resets the counter to 0.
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

import me.ele.DeviceUtils;
import me.ele.DialogUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.base.BaseApplication;
import me.ele.base.CreditUnits;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.order.R;
import me.ele.order.biz.model.RatingSummary;
import me.ele.order.biz.model.rating.Shop;
import me.ele.order.utils.OrderNavigator;
import me.ele.order.widget.SuperscriptView;

public class RateOrderDialog {

    @BindView(R.id.title)
    protected LinearLayout title;

    @BindView(R.id.push_big_pic_default_Content)
    protected Button rateOrderButton;

    @BindView(R.id.push_big_defaultView)
    protected Button neverAskAgainButton;

    @BindView(R.id.getui_big_notification_title_center)
    protected ImageView shopLogo;

    @BindView(R.id.getui_notification_download_progressBar_L)
    protected TextView shopName;

    @BindView(R.id.image_view)
    protected TextView orderTime;

    @BindView(R.id.tv_time)
    SuperscriptView newShopIndicator;

    private MaterialDialog dialog;

    private RatingSummary order;

    /**
     * Holds the dialog created by the last show(), so static dismiss() can hide it and drop the
     * reference.
     */
    private static RateOrderDialog instance;

    private RateOrderDialog(Activity activity, @NonNull RatingSummary order) {
        dialog = new MaterialDialog.Builder(activity)
                .backgroundColor(Color.WHITE)
                .customView(R.layout.od_rate_dialog, false)
                .build();
        dialog.getWindow().setWindowAnimations(R.style.od_RatePopupDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        // Binding has to come before any view field below is touched, since every one of them is
        // filled here from the custom view.
        ViewInjector.inject(this, dialog.getCustomView());
        // The title layout is inflated into the title container and chosen by hongbao eligibility.
        // The eligible branch below looks for R.id.title_text inside it.
        LayoutInflater.from(activity).inflate(order.isHongbaoEligible() ? R.layout.od_rate_dialog_taste_food_title : R.layout.od_rate_dialog_normal_title, title, true);
        final Shop shop = order.getRestaurant();
        ImageLoader.instance().load(shop.getImageHash()).size(80).placeholder(R.drawable.od_shop_logo_eleme).into(shopLogo);
        shopName.setText(shop.getName());
        if (order.isHongbaoEligible()) {
            orderTime.setVisibility(View.GONE);
            TextView textView = (TextView)title.findViewById(R.id.title_text);
            // The null check allows a title layout that has no such text view.
            if (textView != null) {
                textView.setText(ResourceUtils.format(R.string.od_rate_to_get_hongbao, StringUtils2.formatAmount(order.getRatingHongbaoV2())));
            }
        } else {
            orderTime.setVisibility(View.VISIBLE);
            orderTime.setText(order.getPopupCreatedDesc());
        }
        newShopIndicator.setVisibility(shop.isNew() ? View.VISIBLE : View.GONE);
        this.order = order;

        // the button text depends on hongbao eligibility, a new shop
        // or the points rewarded.
        int points = order.getPopupPoints();
        // Branches are checked in order: hongbao eligibility wins over a new shop, which wins over
        // points. Example: a non-eligible, non-new shop with 10 popup points and image upload
        // allowed shows the image prefix, then 10, a space and the credit unit name.
        if (order.isHongbaoEligible()) {
            rateOrderButton.setText(ResourceUtils.getString(R.string.od_rate_dialog_taste_food_button_text));
        } else if (shop.isNew()) {
            rateOrderButton.setText(activity.getString(R.string.od_rate_new_restaurant_double_point, CreditUnits.getUnitName()));
        } else if (points == 0) {
            rateOrderButton.setText("评价一下此订单吧");
        } else {
            String prefix = order.isCanUploadImage() ? "评价晒图得 " : "评价此订单得 ";
            rateOrderButton.setText(prefix + points + " " + CreditUnits.getUnitName());
        }
        rateOrderButton.setTypeface(null, order.isHongbaoEligible() ? Typeface.NORMAL : Typeface.BOLD);
        // The count is 2 only after two closes under this version code, so the button appears from
        // the third pop-up on.
        if (shouldShowNeverAskAgain()) {
            neverAskAgainButton.setVisibility(View.VISIBLE);
            TrackUtils.trackEvent(activity, 2894);
        }
    }

    public static void show(Fragment fragment, @NonNull RatingSummary order) {
        // Nothing is built without a restaurant or a popup order id, because the constructor and
        // rateThisOrder dereference them.
        if (order.getRestaurant() == null || StringUtils2.isBlank(order.getPopupOrderId())) {
            return;
        }
        if (fragment.isResumed()) {
            FragmentActivity activity = fragment.getActivity();
            // A count of 3 or more, which only never-ask-again stores, blocks the pop-up for this
            // version code.
            if (!isLimitReached()) {
                instance = new RateOrderDialog(activity, order);
                instance.showDialog();
                TrackUtils.trackEvent(activity, 1520);
            }
        }
    }

    public static void dismiss() {
        if (instance != null) {
            instance.hideDialog();
            instance = null;
        }
    }

    /**
     * Persisted with Hawk. The version field ties clickCount to the app version code, so an update
     * restarts counting; RateGuideDialog stores the same type under its own key.
     */
    @Key("close_click_count")
    public static class CloseClickState {
        @SerializedName("version")
        public int version;

        @SerializedName("count")
        public int clickCount;
    }

    /**
     * Returns the stored state or a new one with zeros. When the version code differs, the count
     * is reset to 0 in the returned object only.
     */
    private static CloseClickState getCloseState() {
        CloseClickState closeClickState = Hawk.get("rate_dialog_close_click_count", new CloseClickState());
        int currentVersion = DeviceUtils.getVersionCode(BaseApplication.get());
        if (closeClickState.version != currentVersion) {
            closeClickState.version = currentVersion;
            closeClickState.clickCount = 0;
        }
        return closeClickState;
    }

    /**
     * Reloads the state so the saved version is the current one, then overwrites just the count.
     */
    private static void saveCloseCount(int clickCount) {
        CloseClickState closeClickState = getCloseState();
        closeClickState.clickCount = clickCount;
        Hawk.put("rate_dialog_close_click_count", closeClickState);
    }

    public static boolean isLimitReached() {
        return getCloseState().clickCount >= 3;
    }

    private static boolean shouldShowNeverAskAgain() {
        return getCloseState().clickCount == 2;
    }

    @OnClick(R.id.close)
    public void close(View clicked) {
        hideDialog();
        // Capped at 2: the first close stores 1, the second stores 2, and later closes keep 2.
        // Closing alone never reaches the limit of 3; only never-ask-again does.
        saveCloseCount(Math.min(getCloseState().clickCount + 1, 2));
        TrackUtils.trackClick(clicked, 1521);
    }

    @OnClick(R.id.never_ask_again)
    public void neverAksAgain(View clicked) {
        hideDialog();
        saveCloseCount(3);
        TrackUtils.trackClick(clicked, 2895);
    }

    @OnClick(R.id.rate_this_order)
    public void rateThisOrder(View clicked) {
        OrderNavigator.startOrderRating(dialog.getContext(), order.getPopupOrderId(), order.getRestaurant().getId());
        // Resetting to 0 after the user rates hides the never-ask-again button and restarts
        // counting.
        saveCloseCount(0);
        TrackUtils.trackClick(clicked, 103159);
    }

    private void showDialog() {
        DialogUtils.show(dialog);
    }

    private void hideDialog() {
        DialogUtils.dismiss(dialog);
    }
}
