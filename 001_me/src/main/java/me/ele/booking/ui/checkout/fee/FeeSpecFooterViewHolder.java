/*
 * Renders the subtotal footer of the checkout fee breakdown and opens the discount rules page from
 * it. bind stores the CheckoutInfo, writes a size-styled subtotal line, shows or hides the tips
 * line, and picks the discount label by business type. onClick later reads the stored CheckoutInfo
 * to choose a config-driven rules URL and to send two click tracking events. In both methods,
 * business type 0 takes one branch and every other value takes the other.
 */
package me.ele.booking.ui.checkout.fee;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.utils.TextSegmentUtils;
import me.ele.service.config.OrangeService;

public class FeeSpecFooterViewHolder {
    public static transient volatile IpChange $ipChange;

    @BindView(2131496510)
    public TextView superVipTipsView;
    @BindView(2131493829)
    public TextView discountIntro;
    /**
     * Set by bind and read by onClick; it is null until the first bind, and until then clicks do
     * nothing.
     */
    private CheckoutInfo checkoutInfo;
    @BindView(2131495641)
    public TextView priceView;

    static {
        ReportUtil.addClassCallTime(834192056);
    }

    public FeeSpecFooterViewHolder(View itemView) {
        ViewInjector.inject(this, itemView);
    }

    public void bind(CheckoutInfo checkoutInfo) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lme/ele/booking/biz/model/CheckoutInfo;)V", new Object[]{this, checkoutInfo});
            return;
        }
        this.checkoutInfo = checkoutInfo;
        // The label's two characters are sized at 14dp; passing true to AbsoluteSizeSpan makes the
        // size density-independent.
        SpannableString leftStr = new SpannableString("小计");
        leftStr.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, 18);
        String price = StringUtils2.formatPrice(checkoutInfo.totalCost(true));
        SpannableString priceStr = new SpannableString(StringUtils2.formatPrice(checkoutInfo.totalCost(true)));
        // Assumes a non-empty formatted price: the first character gets 17dp and the rest get
        // 21dp, so a five-character result puts index 0 at 17dp and indexes 1 to 4 at 21dp. An
        // empty string would make this setSpan throw IndexOutOfBoundsException.
        priceStr.setSpan(new AbsoluteSizeSpan(17, true), 0, 1, 18);
        // The end index comes from price, the first formatPrice result, so it matches priceStr
        // only while both calls format the same total into the same text.
        priceStr.setSpan(new AbsoluteSizeSpan(21, true), 1, price.length(), 18);
        CharSequence sequence = TextUtils.concat(leftStr, "  ", priceStr);
        this.priceView.setText(sequence);
        // Tips show only when a total promotion tip exists and the tips text is non-empty;
        // otherwise the view is hidden and takes no layout space.
        if (checkoutInfo.getTotalPromotionTip() != null && StringUtils2.isNotEmpty(checkoutInfo.getTips())) {
            this.superVipTipsView.setVisibility(0);
            CharSequence charSequence = TextSegmentUtils.highlight(checkoutInfo.getTips(), checkoutInfo.getTipsHighlight(), ResourceUtils.getColor(2131100761));
            this.superVipTipsView.setText(charSequence);
        } else {
            this.superVipTipsView.setVisibility(8);
        }
        if (checkoutInfo.getBusinessType() == 0) {
            this.discountIntro.setText(ResourceUtils.getString(2131755516));
        } else {
            this.discountIntro.setText(ResourceUtils.getString(2131755610));
        }
    }

    @OnClick(2131493829)
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        if (this.checkoutInfo == null) {
            return;
        }
        OrangeService orangeService = BaseApplication.getInstance(OrangeService.class);
        // Each config key has a built-in fallback URL that is used when the remote value is empty,
        // so a click opens a page either way.
        if (this.checkoutInfo.getBusinessType() == 0) {
            String url = orangeService.getConfig("checkout_discount_rule");
            if (StringUtils2.isEmpty(url)) {
                url = "https://h5.shop.example/service/#discount";
            }
            UrlUtils.open(v.getContext(), url);
        } else {
            String url2 = orangeService.getConfig("self_take_discount_rule");
            if (StringUtils2.isEmpty(url2)) {
                url2 = "https://h5.shop.example/service/#selfdeliversaledescription";
            }
            UrlUtils.open(v.getContext(), url2);
        }
        // Business types are reported one-based, so type 0 is tracked as 1 and type 1 as 2.
        TrackUtils2.trackEvent(ContextUtils.getActivity(v.getContext()), 218, "biz_type", Integer.valueOf(this.checkoutInfo.getBusinessType() + 1));
        Map<String, String> args = new HashMap<>(3);
        args.put("restaurant_id", this.checkoutInfo.getShopId());
        args.put("biz_type", String.valueOf(this.checkoutInfo.getBusinessType() + 1));
        // The SPM provider supplies the fixed c and d segments for this click event.
        UTTrackerUtil.trackClick("Button-favorabledirections", args, new UTTrackerUtil.SpmProvider() {
            public static transient volatile IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmc() {
                IpChange change = $ipChange;
                return change != null && change instanceof IpChange
                        ? (String) change.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this})
                        : "favorabledirections";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
            public String getSpmd() {
                IpChange change = $ipChange;
                return change != null && change instanceof IpChange
                        ? (String) change.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this})
                        : "1";
            }
        });
    }
}
