/*
 * Shows a full-screen dialog that asks the user to confirm taking or exchanging a shop coupon, and
 * then submits that request. The constructor stores the coupon, looks up the shop for the
 * restaurant id and injects the services. onCreate binds the views and fills one of four layouts,
 * chosen by the coupon's exchange type. A tap on the confirm button reaches submitTake, which logs
 * tracking events and then either opens the login route or calls couponService.takeCoupon. Either
 * result dismisses the dialog and is passed to the listener, which must be set through setCallback
 * before the result arrives.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ImageUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.component.widget.RoundButton;
import me.ele.service.account.AccountService;
import me.ele.shopping.R;
import me.ele.shopping.biz.CouponRepository;
import me.ele.shopping.biz.callback.ApiCallback;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.utils.ShopFactory;

public class CouponTakeConfirmDialog extends Dialog {

    @BindView(R.id.layout_confirm)
    public RoundButton vConfirm;

    @BindView(R.id.tv_shop_name)
    public TextView vShopName;

    @BindView(R.id.tv_title)
    public TextView vTitle;

    @BindView(R.id.tv_des)
    public TextView vDescription;

    /**
     * Shown by the bonus, red-packet and year-end modes, and hidden by the RIGHT mode, which uses
     * vTakeContainer instead.
     */
    @BindView(R.id.layout_exchange)
    public LinearLayout vExchangeContainer;

    /**
     * In RIGHT mode this receives every packet view and the coupon item, added at runtime in
     * left-to-right order.
     */
    @BindView(R.id.layout_rd)
    public LinearLayout vTakeContainer;

    @BindView(R.id.left_layout)
    public LinearLayout vUpdateLeftLayout;

    @BindView(R.id.tv_final_value)
    public TextView vFinalValue;

    @BindView(R.id.tv_origin_exchange_value)
    public TextView vOriginExchangeValue;

    @BindView(R.id.tv_origin_exchange_value_desc)
    public TextView vOriginExchangeValueDesc;

    @BindView(R.id.tv_origin_exchange_value_unit)
    public TextView vOriginExchangeValueUnit;

    @BindView(R.id.tv_origin_update_value)
    public TextView vOriginUpdateValue;

    /**
     * Visible in the bonus and year-end modes; the red-packet mode hides it and shows
     * vUpdateLeftLayout instead.
     */
    @BindView(R.id.view_packet_left)
    public View vPacketLeft;

    @BindView(R.id.view_packet_middle)
    public View vPacketMiddle;

    @BindView(R.id.view_packet_right)
    public View vPacketRight;

    /**
     * Filled by ViewInjector.inject in the constructor and read only when the user confirms.
     */
    @Inject
    public AccountService accountService;
    @Inject
    public CouponRepository couponService;
    private Coupon coupon;
    /**
     * Set only by the five-argument constructor; it stays false otherwise and then decides which
     * tracking event and keys submitTake uses.
     */
    private boolean withActivity;
    private String rankId = "";
    private String restaurantId;
    /**
     * Null when ShopFactory returns nothing for the restaurant id; the shop-name label is then
     * left empty.
     */
    @Nullable
    private Shop2 shop;

    /**
     * May stay null, in which case a take result only dismisses the dialog.
     */
    private CouponTakeListener callback;

    public CouponTakeConfirmDialog(@NonNull Context context, Coupon coupon, String restaurantId) {
        super(context, R.style.DialogTransparentWindow);
        this.coupon = coupon;
        this.restaurantId = restaurantId;
        // Assumes ShopFactory stores a Shop2 under this id, otherwise the cast throws.
        this.shop = (Shop2) ShopFactory.get(restaurantId);
        // Injection runs here, before onCreate, so the services are present by the time a click
        // can happen.
        ViewInjector.inject((Object) this);
        // A fresh LayoutParams with both dimensions set to MATCH_PARENT makes the
        // transparent-styled window fill the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public CouponTakeConfirmDialog(@NonNull Context context, Coupon coupon, String restaurantId, String rankId, boolean withActivity) {
        this(context, coupon, restaurantId);
        // Stored exactly as given and sent as "rank_id" only when withActivity is true.
        this.rankId = rankId;
        this.withActivity = withActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_dialog_as_take_confirm);
        // Binding has to follow setContentView, because the @BindView targets exist only once the
        // layout is inflated.
        ViewInjector.bind(this);

        vTitle.setMinWidth(ScreenUtils.getScreenWidth());
        // A null exchange type selects no mode, so the views keep whatever the XML layout defines.
        if (coupon.getExchangeType() != null) {
            switch (coupon.getExchangeType()) {
                case RIGHT:
                    showRightCoupon();
                    break;
                case BONUS:
                    showBonusCoupon();
                    break;
                case RED_PACKET:
                    showRedPacketCoupon();
                    break;
                case YEAR_END_BONUS:
                    showYearEndCoupon();
                    break;
                default:
                    break;
            }
        }
    }

    /***
     * 展示年终奖券的更新
     */
    private void showYearEndCoupon() {
        vExchangeContainer.setVisibility(View.VISIBLE);
        vUpdateLeftLayout.setVisibility(View.GONE);
        vPacketLeft.setVisibility(View.VISIBLE);
        vTakeContainer.setVisibility(View.GONE);

        vTitle.setText(ResourceUtils.getString(R.string.coupon_get_confirm_title_year_end, coupon.getValue()));
        // The year-end mode differs from the bonus mode in its title and description strings, its
        // unit and label text, and its three year-end packet backgrounds.
        vDescription.setText(ResourceUtils.getString(R.string.coupon_update_des_year_end, StringUtils.format(coupon.getExchangeConsumeAmount())));
        vOriginExchangeValue.setText(buildValueText(StringUtils.format(coupon.getExchangeConsumeAmount()), 32, 16));
        vOriginExchangeValueUnit.setText("元");
        vOriginExchangeValueDesc.setText("年终奖");

        ImageUtils.setBackground(vPacketLeft, ResourceUtils.getDrawable(R.drawable.coupon_icon_red_packet_year_end_left));
        ImageUtils.setBackground(vPacketMiddle, ResourceUtils.getDrawable(R.drawable.coupon_icon_red_packet_year_end_middle));
        ImageUtils.setBackground(vPacketRight, ResourceUtils.getDrawable(R.drawable.coupon_icon_red_packet_year_end_right));

        vFinalValue.setText(buildValueText(coupon.getValue(), 32, 16));
        vShopName.setText(shop == null ? "" : shop.getShop().getName());
        vConfirm.setText("确认兑换");
    }

    /***
     * 展示红包券的更新
     */
    private void showRedPacketCoupon() {
        vExchangeContainer.setVisibility(View.VISIBLE);
        vPacketLeft.setVisibility(View.GONE);
        vUpdateLeftLayout.setVisibility(View.VISIBLE);
        vTakeContainer.setVisibility(View.GONE);

        vTitle.setText(ResourceUtils.getString(R.string.coupon_get_confirm_title, coupon.getValue()));
        String description = ResourceUtils.getString(R.string.coupon_update_des_red_packet, StringUtils.format(coupon.getExchangeConsumeAmount()));
        // Highlights the two characters "1个" in the formatted description; flag 33 equals
        // Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
        int start = description.indexOf("1个");
        SpannableString spannableString = new SpannableString(description);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5339), start, start + 2, 33);
        vDescription.setText(spannableString);
        vOriginUpdateValue.setText(buildValueText(StringUtils.format(coupon.getExchangeConsumeAmount()), 32, 16));
        vFinalValue.setText(buildValueText(coupon.getValue(), 32, 16));
        vShopName.setText(shop == null ? "" : shop.getShop().getName());
        vConfirm.setText("确认兑换");
    }

    /***
     * 展示奖励金券的更新
     */
    private void showBonusCoupon() {
        vExchangeContainer.setVisibility(View.VISIBLE);
        vUpdateLeftLayout.setVisibility(View.GONE);
        vPacketLeft.setVisibility(View.VISIBLE);
        vTakeContainer.setVisibility(View.GONE);
        vTitle.setText(ResourceUtils.getString(R.string.coupon_get_confirm_title, coupon.getValue()));
        vDescription.setText(ResourceUtils.getString(R.string.coupon_update_des_bonus, StringUtils.format(coupon.getExchangeConsumeAmount())));
        vOriginExchangeValue.setText(buildValueText(StringUtils.format(coupon.getExchangeConsumeAmount()), 32, 16));
        vOriginExchangeValueUnit.setText("个");
        vOriginExchangeValueDesc.setText("奖励金");

        vFinalValue.setText(buildValueText(coupon.getValue(), 32, 16));
        vShopName.setText(shop == null ? "" : shop.getShop().getName());
        vConfirm.setText("确认兑换");
    }

    /***
     * 展示正常券的更新
     */
    private void showRightCoupon() {
        vTakeContainer.setVisibility(View.VISIBLE);
        vExchangeContainer.setVisibility(View.GONE);
        // Trace: total 5 and left 2 give disableNum 3, so three disabled packets, then the
        // enlarged coupon item, then one update packet. That makes five views in all whenever left
        // is at least 1.
        int packetNum = coupon.getExchangeLeftNums();
        int totalNum = coupon.getTotalCouponNum();
        int disableNum = totalNum - packetNum;
        vTitle.setText(ResourceUtils.getString(R.string.coupon_get_confirm_amount, coupon.getValue()));
        vDescription.setText(ResourceUtils.getString(R.string.cost_to, packetNum));
        for (int i = 0; i < disableNum; i++) {
            addPacketView(R.drawable.coupon_packet_small_disable);
        }
        View view = getLayoutInflater().inflate(R.layout.coupon_item_as_update_confirm, null);
        ((TextView) view.findViewById(R.id.tv_amount)).setText(buildValueText(coupon.getValue(), 30, 16));
        // The coupon item is 75x90 dp, larger than the 50x60 dp packets, and it has no top margin,
        // so it stands taller in the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(75.0F), ScreenUtils.dip2px(90.0F));
        params.leftMargin = ScreenUtils.dip2px(4.0F);
        params.rightMargin = ScreenUtils.dip2px(4.0F);
        view.setLayoutParams(params);
        vTakeContainer.addView(view);
        // The loop runs packetNum - 1 times because the enlarged item already stands for one of
        // the remaining packets.
        for (int i = 0; i < packetNum - 1; i++) {
            addPacketView(R.drawable.coupon_packet_small_update);
        }
        vConfirm.setText("确认领取");
    }

    /**
     * Appends one small fixed-size packet view to vTakeContainer; call order decides its position
     * in the row.
     */
    private void addPacketView(@DrawableRes int resId) {
        View view = new View(getContext());
        view.setBackgroundResource(resId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(50.0F), ScreenUtils.dip2px(60.0F));
        params.leftMargin = ScreenUtils.dip2px(4.0F);
        params.rightMargin = ScreenUtils.dip2px(4.0F);
        // The 8dp top margin lowers the small packets against the taller coupon item.
        params.topMargin = ScreenUtils.dip2px(8.0F);
        view.setLayoutParams(params);
        vTakeContainer.addView(view);
    }

    /**
     * 增加金额字号
     *
     * @param value 金额
     */
    private SpannableString buildValueText(String value, int valueTex, int unitTex) {
        SpannableString ss = new SpannableString(value);
        int index = value.indexOf(".");
        if (index > 0) {
            ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(valueTex)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(unitTex)), index, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.cancel_button)
    public void clickCancelButton() {
        // Cancel only dismisses; unlike confirm, it logs no tracking event.
        DialogUtils.dismiss(this);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.layout_confirm)
    public void clickConfirm() {
        submitTake();
    }

    public void setCallback(CouponTakeListener callback) {
        this.callback = callback;
    }

    private void submitTake() {
        // Always holds "restaurant_id"; the activity keys are added only for activity-bound
        // coupons.
        Map<String, Object> customs = new HashMap<>(4);
        customs.put("restaurant_id", restaurantId);
        if (withActivity) {
            customs.put("activity_id", coupon.getActivityId());
            customs.put("rank_id", rankId);
        }
        // Event 102204 is logged for activity-bound coupons and 102053 for all others.
        TrackUtils.trackEvent(vTitle, withActivity ? 102204 : 102053, customs);
        Map<String, Object> loginCustom = new HashMap<>();
        loginCustom.put("restaurant_id", restaurantId);
        // When login is needed the take request is not sent and the dialog stays open, so the user
        // must confirm again after logging in.
        if (accountService.needLogin()) {
            RouterUtils.open(getContext(), "eleme://login");
            loginCustom.put("status", 0);
            loginCustom.put("type", 0);
            TrackUtils.trackEvent(vTitle, 2639, loginCustom);
        } else {
            // The login event's "type" is 0 when login is needed, 2 for a super VIP and 1 for any
            // other logged-in user.
            loginCustom.put("type", accountService.isSuperVip() ? 2 : 1);
            TrackUtils.trackEvent(vTitle, 101951, loginCustom);
            // Sends the activity id, exchange type and upgrade rule of the same coupon the dialog
            // displays; results come back through the anonymous ApiCallback.
            couponService.takeCoupon(restaurantId, coupon.getActivityId(), coupon.getExchangeType(), coupon.getUpgradeRule(), new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void v) {
                    // The dialog is dismissed before the listener hears of success, so the
                    // listener sees it already closed.
                    DialogUtils.dismiss(CouponTakeConfirmDialog.this);
                    if (callback != null) {
                        callback.onTakeSuccess(coupon);
                    }
                }

                @Override
                public void onFailure() {
                    // Failure also closes the dialog, so a retry means opening it again.
                    DialogUtils.dismiss(CouponTakeConfirmDialog.this);
                    if (callback != null) {
                        callback.onTakeFail(coupon);
                    }
                }
            });
        }
    }
}
