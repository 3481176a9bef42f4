/*
 * Shows a fixed-aspect dialog offering automatic renewal of a super membership, in one of two
 * layouts chosen by renewType (1 or 2), and reports its exposure and its outcome to the tracking
 * service. The constructor stores the coupon and type, and onCreate inflates the layout, binds the
 * views and then calls layoutViews, which sizes the card from the screen width, fills it for the
 * type and logs exposure. The renew button opens the coupon's popup link. Giving up or cancelling
 * only logs a click. Every exit reports a status code: 0 for cancel, 1 for give up and 2 for
 * renew.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.ViewUtils2;
import me.ele.ActivityUtils;
import me.ele.base.ViewInjector;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Coupon;

public class RenewSuperVipDialog extends Dialog {
    private final float aspectRatio = 1.0564784F;
    private final int initialFlag = 1;

    /**
     * Margin on each side, in pixels. layoutViews subtracts it twice when sizing the card, and
     * show() applies it as window padding, so both widths match.
     */
    private final int horizontalPadding = DisplayUtils.dp2px(28f);
    private final int screenWidth = DisplayUtils.getScreenWidth();

    private Coupon coupon;
    private int renewType;

    @BindView(R.id.minus)
    protected View vRoot;

    @BindView(R.id.transition_layout_save)
    protected TextView vTitle;
    @BindView(R.id.show_thirdparty_pay_methods_divider)
    protected TextView vSubTitle;
    @BindView(R.id.promotion_layout)
    protected SpanTextView vBonusNumber;

    @BindView(R.id.up_arrow)
    protected View vBottom;
    @BindView(R.id.soldOut)
    protected TextView vPriceTip;
    @BindView(R.id.soldLr)
    protected TextView vRenew;

    @BindView(R.id.promotionTag)
    protected View vLowPriceLayout;
    @BindView(R.id.stockView)
    protected TextView vLowPrice;

    public RenewSuperVipDialog(@NonNull Context context, Coupon coupon, int renewType) {
        super(context, R.style.sp_Dialog_Pindan);
        this.coupon = coupon;
        this.renewType = renewType;
    }

    /**
     * Binding must follow setContentView, because the injected views come from the inflated
     * layout. layoutViews must follow binding, because it dereferences those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_dialog_renew_super_vip);
        ViewInjector.bind(this);
        layoutViews();
        // Back-press and outside-touch cancels are logged with status 0, which is distinct from
        // the GIVE_UP and RENEW codes.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                trackClick(0);
            }
        });
    }

    /**
     * Sizes the card from the screen width, places its children proportionally to a 318-unit
     * design width, fills the texts for renewType and then logs exposure. For example, a 1080 px
     * screen at density 3 has 84 px padding, so width = 912, height = (int)(912 / 1.0564784) = 863
     * and ratio ≈ 2.868, which puts the title at y ≈ 111.8.
     */
    private void layoutViews() {
        final int width = screenWidth - horizontalPadding * 2;
        int height = (int) (width / 1.0564784F);
        vRoot.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        float ratio = width / 318f;
        vTitle.setY(39f * ratio);
        vSubTitle.setY(96f * ratio);
        vBottom.setY(239f * ratio);

        // vRenew has no measured size until the first layout pass, so the tip is placed in a
        // one-shot listener. The listener removes itself so that later relayouts don't move the
        // tip again.
        vRenew.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeOnGlobalLayoutListener(vRenew, this);
                // Integer division happens before the multiply. A 301 px button gives 301 / 3 =
                // 100, then × 2 = 200, so the tip starts 200 px right of the button's left edge.
                vPriceTip.setX(vRenew.getX() + (vRenew.getWidth() / 3 * 2));
            }
        });

        Coupon.PopupParam param = coupon.getPopupParam();
        // Type 1 shows the reward-bonus number and price tip. Type 2 shows the low-price block
        // instead. Any other value keeps the layout's default texts and visibilities.
        switch (renewType) {
            case 1:
                vBonusNumber.setVisibility(View.VISIBLE);
                vBonusNumber.setY(121f * ratio);
                vPriceTip.setVisibility(View.VISIBLE);
                vPriceTip.setY(226f * ratio);

                vTitle.setText(coupon.getRechargeBonusTitle());
                vSubTitle.setText("开通自动续费，送奖励金");

                // Without a popup param, the price tip and bonus number stay visible but keep
                // whatever text the layout gives them.
                if (param != null) {
                    vPriceTip.setText(ResourceUtils.getString(R.string.sp_renew_super_vip_price, param.getAutomaticRenewals()));
                    // The amount and its unit are built as two spans so the amount can use a
                    // 70-size bold style while the unit uses a smaller 18 size, both in the same
                    // red.
                    vBonusNumber.reset()
                            .append(SpanTextView.newSpan(param.getRewardPrice()).textColor(0xFFFF5339).textSize(70).textStyle(1))
                            .append(SpanTextView.newSpan("个").textSize(18).textColor(0xFFFF5339))
                            .commit();
                }
                break;

            case 2:
                vLowPriceLayout.setVisibility(View.VISIBLE);
                vLowPriceLayout.setY(121f * ratio);
                vTitle.setText("红包领取成功！再送你限时福利");
                vSubTitle.setText("现在开通自动续费");
                vLowPrice.setText(param.getAutomaticRenewals());
                break;
        }

        trackExposure();
    }

    /**
     * Logs before dismissing, so getContext still resolves the hosting activity for the event.
     */
    @OnClick(R.id.give_up)
    protected void clickGiveUp() {
        trackClick(RenewAction.GIVE_UP);
        DialogUtils.dismiss(this);
    }

    @OnClick(R.id.renew)
    protected void clickRenew() {
        // Opens the popup link before logging and dismissing, so the navigation starts even if the
        // dialog closes.
        UrlRouter.build(getContext(), coupon.getPopupLink()).open();
        trackClick(RenewAction.RENEW);
        DialogUtils.dismiss(this);
    }

    /**
     * Window attributes are adjusted after super.show(). Width is MATCH_PARENT minus the
     * decor-view padding on both sides, which gives the same width that layoutViews computed for
     * the card.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(horizontalPadding, 0, horizontalPadding, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Exposure event. The page id depends on renewType and falls back to 0 for an unknown type.
     * Type 1 also reports the renewal amount when a popup param exists.
     */
    private void trackExposure() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("type", 1);

        int pageType = 0;
        if (renewType == 1) {
            pageType = 104119;
            Coupon.PopupParam param = coupon.getPopupParam();
            if (param != null) {
                params.put("money", param.getAutomaticRenewals());
            }
        } else if (renewType == 2) {
            pageType = 104117;
        }

        TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), pageType, params);
    }

    /**
     * Same page selection and payload as trackExposure, plus a status field: 0 on cancel, or a
     * RenewAction code.
     */
    private void trackClick(int type) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("status", type);
        params.put("type", 1);

        int pageType = 0;
        if (renewType == 1) {
            pageType = 104120;
            Coupon.PopupParam param = coupon.getPopupParam();
            if (param != null) {
                params.put("money", param.getAutomaticRenewals());
            }
        } else if (renewType == 2) {
            pageType = 104118;
        }

        TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), pageType, params);
    }

    /**
     * Status codes sent by trackClick. They are kept only in source, so they act as plain int
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RenewAction {
        int GIVE_UP = 1;
        int RENEW = 2;
    }

}
