/*
 * Renders one shop coupon card and handles its take button. The hosting code calls update() with a
 * shop id, a CouponInfo and a dialog; update() picks a VIP or normal CouponStyle and fills the
 * card's text, colours, backgrounds, stamp and corner tag. A tap on the take button goes to
 * onClickTake(), which logs the click and then logs in, takes the coupon, or opens a recharge,
 * renew, VIP or confirm flow based on exchange type and status. After a successful take,
 * animateTakeCoupon() swaps the button for the taken stamp and posts a ShopCouponTakenEvent. The
 * coupon, shop id and dialog fields stored by update() are read by every click path, so update()
 * must run before the first tap.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.percent.PercentFrameLayout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taobao.orange.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UiUtils;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.NumTextView;
import me.ele.elepoplayer.ElePopLayer;
import me.ele.elepoplayer.PopLayerBuilder;
import me.ele.router.Router;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.service.config.ConfigService;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.CornerTag;
import me.ele.shopping.biz.model.CouponInfo;
import me.ele.shopping.event.ShopCouponTakenEvent;
import me.ele.shopping.ui.shop.widget.RechargeBonusDialog;
import me.ele.shopping.utils.GradientBuilder;

public class ShopCouponItemView extends PercentFrameLayout {

    /**
     * Injected by ViewInjector.inject in the constructor; used to check login and super-VIP state
     * on each tap.
     */
    @Inject
    public AccountService userService;

    @Inject
    public ShopBiz mShopBiz;

    @BindView(2131493510)
    public TextView vTake;

    @BindView(2131493885)
    public TextView vCornerTag;

    @BindView(2131494066)
    public TextView vDescription;

    @BindView(2131497301)
    public NumTextView vTitle;

    @BindView(2131497099)
    public TextView vTakeTips;

    @BindView(2131498067)
    public NumTextView vValue;

    @BindView(2131493913)
    public View vTakenStamp;

    @BindView(2131495773)
    public TextView vNewVipTip;

    @BindView(2131497983)
    public TextView vUnit;

    /**
     * Set only in update(); the click handler and tracking dereference it, so a tap before
     * update() would fail.
     */
    private CouponInfo coupon;

    private String shopId;

    /**
     * Dialog passed in by update(); showSuperVipPopup dismisses it after showing the pop layer.
     */
    private DialogInterface dialog;

    /**
     * Optional listener; it is told of a take only on the confirm-dialog path, not on the direct
     * free-take path.
     */
    private CouponTakeListener takeCouponListener;

    public ShopCouponItemView(Context context) {
        this(context, null);
    }

    public ShopCouponItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCouponItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, 2131494666, this);
        setClipChildren(false);
        ViewInjector.bindViews(this);
        ViewInjector.inject((Object) this);
    }

    @OnClick(2131493510)
    public void onClickTake() {

        // Tracking runs before the login check, so clicks by logged-out users are logged too (with
        // status 0).
        trackTake();

        if (userService.isNotLogin()) {
            UrlRouter.open(getContext(), "eleme://login");
        } else {
            // Exchange type is checked before status, so a free or untyped coupon is taken
            // directly whatever its status.
            if (coupon.getExchangeType() == null || coupon.getExchangeType() == CouponInfo.ExchangeType.FREE) {
                mShopBiz.takeCoupon(shopId, coupon.getActivityId(), coupon.getExchangeType(), coupon.getUpgradeRule(), new BizCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        animateTakeCoupon();
                    }
                });
            } else if (coupon.getStatus() == CouponInfo.CouponStatus.NO_ENOUGH_BONUS && StringUtils2.isNotBlank(coupon.getPopupLink())) {
                DialogUtils.show(new RechargeBonusDialog(getContext(), coupon));
            } else if (coupon.getStatus() == CouponInfo.CouponStatus.NO_ENOUGH_YEAR_END_BONUS && StringUtils2.isNotBlank(coupon.getPopupLink())) {
                me.ele.router.UrlRouter.from(getContext(), coupon.getPopupLink()).open();
                TrackUtils.trackEvent(this, 103056);
            } else if (coupon.getStatus() == CouponInfo.CouponStatus.NOT_VIP || coupon.getStatus() == CouponInfo.CouponStatus.TO_JOIN_VIP) {
                showSuperVipPopup();
            } else if (coupon.getStatus() == CouponInfo.CouponStatus.GET_BONUS_FROM_RENEW_VIP && StringUtils2.isNotBlank(coupon.getPopupLink())) {
                DialogUtils.show(new RenewSuperVipDialog(getContext(), coupon, 1));
            } else {
                // A coupon flagged as not takeable only shows a 1.5-second toast, and nothing is
                // tracked.
                if (coupon.isVIPBonusHongbaoCanNotTaken()) {
                    NaiveToast.makeText(getContext(), "单店每日限兑1个会员红包哦", 1500).show();
                    return;
                }

                CouponTakeConfirmDialog dialog = new CouponTakeConfirmDialog(getContext(), coupon, shopId);
                dialog.setTakeCouponListener(new CouponTakeListener() {
                    @Override
                    public void onCouponTaken(CouponInfo coupon) {
                        // Shows the stamp, then tells the outside listener, then may offer renewal
                        // (mode 2) if the coupon carries a popup link.
                        animateTakeCoupon();
                        if (takeCouponListener != null) {
                            takeCouponListener.onCouponTaken(coupon);
                        }
                        if (!TextUtils.isEmpty(coupon.getPopupLink())) {
                            DialogUtils.show(new RenewSuperVipDialog(getContext(), coupon, 2));
                        }
                    }

                    @Override
                    public void onTakeFailed(CouponInfo coupon) {
                    }
                });
                dialog.show();

                // Exchange type is non-null here because the null case was handled by the first
                // branch; the logged type is its ordinal minus one.
                TrackUtils.trackEventWithParam(this, 102052, "type", coupon.getExchangeType().ordinal() - 1);
            }
        }
    }

    /**
     * Shows a pop layer when the coupon has a URL for this shop and the pop layer is available;
     * otherwise shows a native BecomeSuperVipDialog.
     */
    private void showSuperVipPopup() {
        String superVipPopLayerUrl = coupon.getSuperVipPopLayerUrl(shopId);
        if (StringUtils2.isNotBlank(superVipPopLayerUrl) && ElePopLayer.isAvailable()) {
            // use the weex page unless weex is downgraded by config
            ElePopLayer.show("0".equals(StringUtils2.defaultIfBlank(BaseApplication.getInstance(ConfigService.class).getConfig("downgrade_weex"), "0")) ?
                    new PopLayerBuilder().weexUrl(superVipPopLayerUrl)
                            .uuid(MD5Util.md5(superVipPopLayerUrl))
                            .defaultConfig().scale(1f).build()
                    : new PopLayerBuilder().h5Url(superVipPopLayerUrl)
                    .uuid(MD5Util.md5(superVipPopLayerUrl))
                    .defaultConfig().scale(1f).build(), null);
            dialog.dismiss();
        } else {
            DialogUtils.show(new BecomeSuperVipDialog(getContext(), coupon));
        }
    }

    public void setTakeCouponListener(CouponTakeListener takeCouponListener) {
        this.takeCouponListener = takeCouponListener;
    }

    /**
     * Binds a coupon to the views. Later steps overwrite earlier ones on vTake: the style's take
     * text, then status-specific text, then a non-empty button title from the coupon.
     */
    public void update(String shopId, CouponInfo coupon2, DialogInterface dialog) {
        this.shopId = shopId;
        this.coupon = coupon2;
        this.dialog = dialog;

        // Only a VIP condition type gets the VIP palette; every other condition type uses the
        // normal style.
        CouponStyle style;
        switch (coupon2.getConditionType()) {
            case VIP:
                style = new VipCouponStyle();
                break;
            default:
                style = new NormalCouponStyle();
        }

        vNewVipTip.setVisibility(coupon2.isNewVip() ? VISIBLE : GONE);

        vTitle.setText(coupon2.getName());
        vTitle.setTextColor(style.getTitleColor());
        if (coupon2.getConditionType() == CouponInfo.ConditionType.VIP) {
            // The drawable is only added here and never cleared for non-VIP coupons.
            vTitle.setCompoundDrawablesWithIntrinsicBounds(2131233753, 0, 0, 0);
            vTitle.setCompoundDrawablePadding(DensityUtils.dp2px(2.0f));
        }

        vDescription.setTextColor(style.getDescriptionColor());
        vDescription.setText(generateDescription(coupon2));

        // The tips view is made visible only when tips exist; it is not hidden here when they are
        // empty.
        SpannableString exchangeTips = coupon2.getExchangeTips();
        if (StringUtils2.isNotEmpty(exchangeTips)) {
            vTakeTips.setTextColor(style.getTipsColor());
            vTakeTips.setText(exchangeTips);
            vTakeTips.setVisibility(VISIBLE);
        }

        vValue.setText(generateValue(coupon2));
        vValue.setTextColor(style.getValueColor());
        vUnit.setTextColor(style.getValueColor());

        // Taken coupons keep the button's default text and background, since the TAKEN case below
        // hides the button anyway.
        if (coupon2.getStatus() != CouponInfo.CouponStatus.TAKEN) {
            vTake.setText(style.getTakeText(coupon2.getExchangeType()));
            vTake.setTextColor(style.getTakeTextColor());
            UiUtils.setBackground(vTake, ResourceUtils.getDrawable(style.getTakeBackgroundRes()));
        }

        // A null status leaves vTake's enabled state and the card background unchanged.
        if (coupon2.getStatus() != null) {
            switch (coupon2.getStatus()) {
                case AVAILABLE:
                    vTake.setEnabled(true);
                    setBackgroundResource(style.getBackgroundRes());
                    break;
                case NOT_VIP:
                case TO_JOIN_VIP:
                    setBackgroundResource(style.getBackgroundRes());
                    // Overrides the style's text, so VIP invite states always read the same
                    // regardless of exchange type.
                    vTake.setText("领取");
                    vTake.setEnabled(true);
                    break;
                case TAKEN:
                    vTake.setVisibility(GONE);
                    vTakeTips.setVisibility(GONE);
                    setBackgroundResource(style.getDisabledBackgroundRes());
                    vTake.setEnabled(false);
                    break;
                case NO_ENOUGH_BONUS:
                    setBackgroundResource(style.getBackgroundRes());
                    // Without a popup link there is nothing to open on tap, so the button is
                    // disabled with an insufficient-balance label instead.
                    if (StringUtils2.isBlank(coupon.getPopupLink())) {
                        vTake.setText("余额不足");
                        vTake.setEnabled(false);
                        break;
                    }
                    vTake.setEnabled(true);
                    break;
                case NO_ENOUGH_YEAR_END_BONUS:
                    setBackgroundResource(style.getBackgroundRes());
                    vTake.setText("去抢点");
                    break;
                case GET_BONUS_FROM_RENEW_VIP:
                    setBackgroundResource(style.getBackgroundRes());
            }
        }

        // A server-supplied button title takes priority over every text set above.
        if (!TextUtils.isEmpty(coupon2.getButtonTitle())) {
            vTake.setText(coupon2.getButtonTitle());
        }

        // Chooses the stamp image only; it stays hidden until animateTakeCoupon makes it visible.
        if (coupon2.getExchangeType() != null) {
            switch (coupon2.getExchangeType()) {
                case BONUS:
                case RED_PACKET:
                    vTakenStamp.setBackgroundResource(2131233740);
                    break;
                case RIGHT:
                case FREE:
                    vTakenStamp.setBackgroundResource(2131233752);
                    break;
                case YEAR_END_BONUS:
                    vTakenStamp.setBackgroundResource(2131233755);
            }
        }

        if (coupon2.getCornerTitle() != null) {
            CornerTag tag = coupon2.getCornerTitle();
            vCornerTag.setVisibility(VISIBLE);
            vCornerTag.setText(tag.getTitle());
            vCornerTag.setTextColor(ColorUtils.parseColor(tag.getTextColor()));
            // Only the top-right corner is rounded (4dp); an unparseable background colour falls
            // back to 0, which is fully transparent.
            GradientDrawable drawable = GradientBuilder.create().setColor(ColorUtils.parseColorOrDefault(tag.getBackGroundColor(), 0)).setCornerRadii(0, 0, DensityUtils.dp2pxFloat(4.0f), 0).build();
            vCornerTag.setBackground(drawable);
        } else {
            vCornerTag.setVisibility(GONE);
        }
    }

    /**
     * Hides the button and tips, then bounces the stamp from 120% down to 100% over 300 ms, and
     * notifies other screens through the event bus with the shop id.
     */
    private void animateTakeCoupon() {
        vTake.setVisibility(GONE);
        vTakeTips.setVisibility(GONE);
        vTakenStamp.setVisibility(VISIBLE);
        vTakenStamp.setScaleX(1.2f);
        vTakenStamp.setScaleY(1.2f);
        vTakenStamp.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(new BounceInterpolator()).start();

        EventBus2.getDefault().post(new ShopCouponTakenEvent(shopId));
    }

    /**
     * For range (non-simple) coupons each full-width comma is followed by a line break, so "A，B"
     * becomes "A，" then "B" on the next line; simple coupons are returned unchanged.
     */
    private String generateDescription(CouponInfo c) {
        String description = c.getDescription();
        if (!c.isSimpleCoupon()) {
            if (description.contains("，")) {
                description = description.replace("，", "，\n");
            }
        }
        return description;
    }

    /**
     * Range coupons show min and max; the "~" is appended to the min part before conversion, so
     * for min "5" and max "20" the parts are "5~" and "20", shown as "5~20".
     */
    private CharSequence generateValue(CouponInfo coupon) {
        CharSequence value;
        if (!coupon.isSimpleCoupon()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(convertValue(coupon.getMinValue() + "~"));
            builder.append(convertValue(coupon.getMaxValue()));
            value = builder;
        } else {
            value = convertValue(coupon.getValue());
        }
        return value;
    }

    /**
     * Shrinks part of the amount to 18sp. For "12.5" the dot is at 2, so ".5" is shrunk; for "5~"
     * there is no dot, so only the "~" at index 1 is shrunk.
     */
    private CharSequence convertValue(String value) {
        SpannableString spannableString = new SpannableString(value);
        int index = value.indexOf(".");
        // index > 0 skips both a missing dot (-1) and a dot at the very start; when a dot exists,
        // a trailing "~" falls inside the shrunk span, as in "9.9~".
        if (index > 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(18.0f)), index, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (value.indexOf("~") > 0) {
                index = value.indexOf("~");
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(18.0f)), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Sends two click events: one with restaurant id, login status (0 or 1) and, when logged in,
     * type 2 for super VIP or 1 otherwise; and a UT click whose coupon_type is "0" for VIP
     * hongbao, "1" otherwise.
     */
    private void trackTake() {
        Map<String, Object> params = new HashMap<>();
        params.put("restaurant_id", shopId);
        if (userService.isNotLogin()) {
            params.put("status", 0);
        } else {
            params.put("status", 1);
            params.put("type", userService.isSuperVip() ? 2 : 1);
        }

        // The event id depends on whether the coupon is a VIP hongbao.
        TrackUtils.trackEventWithParams(vTitle, coupon.isVIPHongbao() ? 101951 : 2639, params);


        Map<String, String> utParams = new HashMap<>();
        utParams.put("restaurant_id", shopId);
        utParams.put("coupon_type", coupon.isVIPHongbao() ? "0" : "1");
        UTTrackerUtil.trackClick(this, "Button-Click_ShopCouponPageGetCoupon", utParams, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "shopCouponPage";
                    }

                    @Override
                    public String getSpmd() {
                        // The spm d part is "1" for VIP hongbao coupons and "2" for others.
                        return coupon.isVIPHongbao()? "1": "2";
                    }
                }
        );
    }

    /**
     * Palette and resources for one card look; update() selects one implementation per coupon by
     * condition type.
     */
    interface CouponStyle {

        String getTakeText(CouponInfo.ExchangeType exchangeType);

        int getBackgroundRes();

        int getTitleColor();

        int getDescriptionColor();

        int getValueColor();

        int getTakeTextColor();

        int getDisabledBackgroundRes();

        int getTakeBackgroundRes();

        int getTipsColor();

    }

    public static class VipCouponStyle implements CouponStyle {

        @Override
        public int getValueColor() {
            return 0xFFED7E1B;
        }

        @Override
        public int getTitleColor() {
            return 0xFF594519;
        }

        @Override
        public int getDescriptionColor() {
            return 0xFF735B27;
        }

        @Override
        public int getBackgroundRes() {
            return 2131233745;
        }

        @Override
        public int getDisabledBackgroundRes() {
            return 2131233746;
        }

        @Override
        public int getTakeBackgroundRes() {
            return 2131233754;
        }

        /**
         * A null exchange type yields an empty label; RED_PACKET and BONUS get one label, and
         * RIGHT and every other type share another.
         */
        @Override
        public String getTakeText(CouponInfo.ExchangeType exchangeType) {

            if (exchangeType == null) {
                return "";
            }

            switch (exchangeType) {
                case RED_PACKET:
                    return "兑换";
                case BONUS:
                    return "兑换";
                case RIGHT:
                default:
                    return "领取";
            }
        }

        @Override
        public int getTakeTextColor() {
            return 0xFFFFEEAB;
        }

        @Override
        public int getTipsColor() {
            return 0xFF735B27;
        }

    }

    public static class NormalCouponStyle implements CouponStyle {

        @Override
        public int getValueColor() {
            return 0xFFFF5339;
        }

        @Override
        public int getTitleColor() {
            return 0xFF333333;
        }

        @Override
        public int getDescriptionColor() {
            return 0xFF666666;
        }

        @Override
        public int getBackgroundRes() {
            return 2131233743;
        }

        @Override
        public int getDisabledBackgroundRes() {
            return 2131233744;
        }

        @Override
        public int getTakeBackgroundRes() {
            return 2131233747;
        }

        /**
         * Normal coupons use the same label whatever the exchange type, including null.
         */
        @Override
        public String getTakeText(CouponInfo.ExchangeType exchangeType) {
            return "领取";
        }

        @Override
        public int getTakeTextColor() {
            return 0xFFFFF2F0;
        }

        @Override
        public int getTipsColor() {
            return 0xFF735B27;
        }

    }
}
