/*
 * Shows a confirm dialog for claiming or exchanging a shop coupon, then sends the request.
 * onCreate picks one of two layouts by popup type and binds the views. It then fills them through
 * one of four show methods chosen by exchange type; each one switches which containers are visible
 * and sets the title, description, amounts and confirm label. A confirm click goes to takeCoupon,
 * which tracks the click and either sends the user to log in or calls the coupon service. After
 * the service answers, the dialog is dismissed and the optional listener is told to refresh or
 * remove the coupon.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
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

import me.ele.DrawableHelper;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.ActivityUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;

public class CouponTakeConfirmDialog extends Dialog {
    /**
     * Defaults to empty. Only the five-argument constructor sets it and hasActivity, and these two
     * choose the tracking event and its extra parameters in takeCoupon.
     */
    private String rankId = "";
    private boolean hasActivity;
    private Coupon couponInfo;
    /**
     * Optional: the request callbacks check for null, so the dialog works without one.
     */
    private ShopCouponItemViewListener listener;
    /**
     * Also the key used to look up the CartSnapshot that supplies the shop name in the three
     * exchange-style views.
     */
    private String restaurantId;
    /**
     * Filled by injection. takeCoupon needs both this and userManager to be set.
     */
    @Inject
    protected ShopDataService couponService;
    @Inject
    protected UserService userManager;
    @BindView(R.id.tv_action)
    protected LinearLayout vUpdateLeftLayout;
    @BindView(2131821220)
    protected LinearLayout vExchangeContainer;
    @BindView(R.id.take)
    protected TextView vOriginExchangeValueUnit;
    @BindView(R.id.indicateView)
    protected LinearLayout vTakeContainer;
    @BindView(R.id.total_weight_view)
    protected TextView vShopName;
    @BindView(R.id.transition_layout_save)
    protected TextView vTitle;
    @BindView(R.id.ll)
    protected View vPacketMiddle;
    @BindView(R.id.rootView)
    protected TextView vOriginExchangeValueDesc;
    @BindView(R.id.attributes)
    protected View vPacketRight;
    @BindView(2131821223)
    protected View vPacketLeft;
    @BindView(R.id.push_big_notification_icon2)
    protected TextView vDescription;
    @BindView(R.id.tv)
    protected RoundButton vConfirm;
    @BindView(R.id.coupon_item)
    protected TextView vOriginUpdateValue;
    @BindView(R.id.iv_cold_deliver)
    protected TextView vFinalValue;
    @BindView(R.id.coupon_action)
    protected TextView vOriginExchangeValue;

    public CouponTakeConfirmDialog(@NonNull Context context, Coupon couponInfo, String restaurantId) {
        super(context, R.style.sp_Dialog_Pindan);
        this.couponInfo = couponInfo;
        this.restaurantId = restaurantId;
        ViewInjector.inject((Object) this);
        // Starts from fresh LayoutParams, so every window attribute apart from the full-screen
        // width and height is left at its default.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public CouponTakeConfirmDialog(@NonNull Context context, Coupon couponInfo, String restaurantId, String rankId, boolean hasActivity) {
        this(context, couponInfo, restaurantId);
        this.rankId = rankId;
        this.hasActivity = hasActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding requires every view, so both layouts must contain each id the binding looks up.
        if (couponInfo.getPopupType() == Coupon.PopupType.ALPHA) {
            setContentView(R.layout.sp_dialog_coupon_take_confirm_alpha);
        } else {
            setContentView(R.layout.sp_dialog_coupon_take_confirm_beta);
        }

        ViewInjector.inject(this);
        // The title's minimum width is the screen width in pixels.
        vTitle.setMinWidth(DisplayUtils.getScreenWidth());
        // With a null exchange type no show method runs, and the views keep what the layout
        // defines.
        if (couponInfo.getExchangeType() != null) {
            switch (couponInfo.getExchangeType()) {
                case RIGHT:
                    showTakeCoupons();
                    return;
                case BONUS:
                    showExchangeCoupons();
                    return;
                case RED_PACKET:
                    showUpdateCoupons();
                    return;
                case YEAR_END_BONUS:
                    showYearEndBonus();
                    return;
                default:
                    return;
            }
        }
    }

    private void showTakeCoupons() {
        vTakeContainer.setVisibility(0);
        vExchangeContainer.setVisibility(8);
        // Example: 5 coupons in total with 3 left gives takenCount 2. The row then shows 2 taken
        // packets, 1 large value card and 2 untaken packets, 5 views in all.
        int exchangeLeftNums = couponInfo.getExchangeLeftNums();
        int takenCount = couponInfo.getTotalCouponNum() - exchangeLeftNums;
        vTitle.setText(ResourceUtils.getString(R.string.sp_coupon_take_confirm_title, new Object[]{couponInfo.getValue()}));
        vDescription.setText(ResourceUtils.getString(R.string.sp_coupon_take_confirm_description,
            new Object[]{Integer.valueOf(exchangeLeftNums)}));

        // The index is shared by the two loops, and each loop resets it to 0.
        int i;
        for (i = 0; i < takenCount; i++) {
            addPacketView(R.drawable.sp_coupon_packet_taken);
        }

        // Inflated without a parent, so its layout params are set here before it is added to the
        // row.
        View takenView = getLayoutInflater().inflate(R.layout.sp_item_coupon_taken, null);
        TextView takenValue = (TextView) takenView.findViewById(R.id.value);
        takenValue.setText(formatPrice(couponInfo.getValue(), 30, 16));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(75.0F), DisplayUtils.dpToPx(90.0F));
        lp.leftMargin = DisplayUtils.dpToPx(4.0F);
        lp.rightMargin = DisplayUtils.dpToPx(4.0F);
        takenView.setLayoutParams(lp);
        vTakeContainer.addView(takenView);
        // The value card takes the place of one remaining coupon, so one fewer untaken packet is
        // drawn. With none left, this loop adds nothing but the card is still shown.
        for (i = 0; i < exchangeLeftNums - 1; i++) {
            addPacketView(R.drawable.sp_coupon_packet_not_take);
        }

        vConfirm.setText("确认领取");
    }

    private void showExchangeCoupons() {
        // Shows the left packet icon and hides the update layout. showUpdateCoupons does the
        // opposite.
        vExchangeContainer.setVisibility(0);
        vUpdateLeftLayout.setVisibility(8);
        vPacketLeft.setVisibility(0);
        vTakeContainer.setVisibility(8);
        vTitle.setText(ResourceUtils.getString(R.string.sp_coupon_exchange_confirm_title, new Object[]{couponInfo.getValue()}));
        vDescription.setText(ResourceUtils.getString(R.string.sp_coupon_exchange_confirm_description,
            new Object[]{StringUtils2.formatAmount(couponInfo.getExchangeConsumeAmount())}));

        vOriginExchangeValue.setText(formatPrice(StringUtils2.formatAmount(couponInfo.getExchangeConsumeAmount()), 32, 16));
        vOriginExchangeValueUnit.setText("个");
        vOriginExchangeValueDesc.setText("奖励金");
        vFinalValue.setText(formatPrice(couponInfo.getValue(), 32, 16));

        // Expects a CartSnapshot registered under restaurantId, with its shop set.
        CartSnapshot item = (CartSnapshot) ObjectRegistry.get(this.restaurantId);
        vShopName.setText(item.getShop().getName());

        vConfirm.setText("确认兑换");
    }

    /**
     * Matches the exchange view except on the left side. The update layout replaces the packet
     * icon, and the cost goes into vOriginUpdateValue.
     */
    private void showUpdateCoupons() {
        vExchangeContainer.setVisibility(0);
        vPacketLeft.setVisibility(8);
        vUpdateLeftLayout.setVisibility(0);
        vTakeContainer.setVisibility(8);
        vTitle.setText(ResourceUtils.getString(R.string.sp_coupon_exchange_confirm_title, new Object[]{couponInfo.getValue()}));

        String description = ResourceUtils.getString(R.string.sp_coupon_update_confirm_description,
            new Object[]{StringUtils2.formatAmount(couponInfo.getExchangeConsumeAmount())});
        // The formatted description must contain "1个", and its two characters form the tinted
        // range. Example: if it is found at index 6, the span covers characters 6 and 7.
        final int countIndex = description.indexOf("1个");
        SpannableString spannable = new SpannableString(description);
        spannable.setSpan(new ForegroundColorSpan(-44231), countIndex, countIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vDescription.setText(spannable);

        vOriginUpdateValue.setText(formatPrice(StringUtils2.formatAmount(couponInfo.getExchangeConsumeAmount()), 32, 16));
        vFinalValue.setText(formatPrice(couponInfo.getValue(), 32, 16));

        CartSnapshot item = (CartSnapshot) ObjectRegistry.get(this.restaurantId);
        vShopName.setText(item.getShop().getName());

        vConfirm.setText("确认兑换");
    }

    /**
     * Uses the exchange view's layout with its own title and description strings, a different unit
     * and label, and dedicated backgrounds for all three packet icons.
     */
    private void showYearEndBonus() {
        vExchangeContainer.setVisibility(0);
        vUpdateLeftLayout.setVisibility(8);
        vPacketLeft.setVisibility(0);
        vTakeContainer.setVisibility(8);
        vTitle.setText(ResourceUtils.getString(R.string.sp_coupon_year_end_bonus_title, new Object[]{couponInfo.getValue()}));
        vDescription.setText(ResourceUtils.getString(R.string.sp_coupon_year_end_bonus_description,
            new Object[]{StringUtils2.formatAmount(couponInfo.getExchangeConsumeAmount())}));

        vOriginExchangeValue.setText(formatPrice(StringUtils2.formatAmount(couponInfo.getExchangeConsumeAmount()), 32, 16));
        vOriginExchangeValueUnit.setText("元");
        vOriginExchangeValueDesc.setText("年终奖");

        DrawableHelper.setBackground(vPacketLeft, ResourceUtils.getDrawable(R.drawable.sp_red_packet_year_end_bonus_icon_left));
        DrawableHelper.setBackground(vPacketMiddle, ResourceUtils.getDrawable(R.drawable.sp_red_packet_year_end_bonus_icon_middle));
        DrawableHelper.setBackground(vPacketRight, ResourceUtils.getDrawable(R.drawable.sp_red_packet_year_end_bonus_icon_right));

        vFinalValue.setText(formatPrice(couponInfo.getValue(), 32, 16));

        CartSnapshot item = (CartSnapshot) ObjectRegistry.get(this.restaurantId);
        vShopName.setText(item.getShop().getName());

        vConfirm.setText("确认兑换");
    }

    @OnClick({R.id.cancel})
    public void clickCancelButton() {
        DialogUtils.dismiss(this);
    }

    @OnClick({R.id.confirm})
    public void clickConfirm() {
        takeCoupon();
    }

    public void setListener(ShopCouponItemViewListener listener) {
        this.listener = listener;
    }

    /**
     * Tracking comes before the login check, so a click is counted even when the user is sent to
     * log in.
     */
    private void takeCoupon() {
        // Year-end bonus clicks send one fixed event with no parameters. Other clicks record the
        // restaurant, and also the activity and rank when hasActivity is set.
        if (couponInfo.getConditionType() == Coupon.ConditionType.YEAR_END_BONUS) {
            TrackUtils.track(ActivityUtils.getActivity(getContext()), 103055);
        } else {
            Map<String, Object> params = new HashMap<>(4);
            params.put("restaurant_id", this.restaurantId);
            if (this.hasActivity) {
                params.put("activity_id", couponInfo.getActivityId());
                params.put("rank_id", this.rankId);
            }

            TrackUtils.track(this.vTitle, this.hasActivity ? 102204 : 102053, params);
        }

        // When login is needed, no request is sent and the dialog stays open.
        if (userManager.needsLogin()) {
            UrlRouter3.open(getContext(), "eleme://login");
            Map<String, Object> params = new HashMap<>();
            params.put("restaurant_id", this.restaurantId);
            params.put("status", 0);
            TrackUtils.track(this.vTitle, 2639, params);
        } else {
            // Success and failure both dismiss the dialog. The listener then refreshes the coupon
            // on success or removes it on failure.
            couponService.fetchShopListByRank(restaurantId, couponInfo.getActivityId(), couponInfo.getExchangeType(),
                new ToastCallback<Void>() {
                    @Override
                    protected void onSuccess(Void data) {
                        super.onSuccess(data);
                        DialogUtils.dismiss(CouponTakeConfirmDialog.this);
                        if (listener != null) {
                            listener.refreshCoupon(couponInfo);
                        }
                    }

                    @Override
                    protected void onFailure() {
                        super.onFailure();
                        DialogUtils.dismiss(CouponTakeConfirmDialog.this);
                        if (listener != null) {
                            listener.removeCoupon(couponInfo);
                        }
                    }
                });
        }
    }

    // Integer part and the part from the decimal point on get different text sizes.
    private SpannableString formatPrice(String price, int integerSize, int decimalSize) {
        SpannableString spannable = new SpannableString(price);
        // Example: "12.50" gives point 2, so "12" is drawn at integerSize sp and ".50" at
        // decimalSize sp. With no point, or a point at index 0, the text keeps its plain size.
        int point = price.indexOf(".");
        if (point > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(integerSize)), 0, point, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(decimalSize)), point, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Appends a 50 by 60 dp packet to the take row with 4 dp side margins. It also gets an 8 dp
     * top margin, which the 75 by 90 dp value card does not have.
     */
    private void addPacketView(@DrawableRes int resId) {
        View view = new View(getContext());
        view.setBackgroundResource(resId);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(50.0F), DisplayUtils.dpToPx(60.0F));
        lp.leftMargin = DisplayUtils.dpToPx(4.0F);
        lp.rightMargin = DisplayUtils.dpToPx(4.0F);
        lp.topMargin = DisplayUtils.dpToPx(8.0F);
        view.setLayoutParams(lp);
        vTakeContainer.addView(view);
    }
}
