/*
 * Shows the checkout subtotal footer: the 小计 label at 14dp beside the total cost, and a tips line
 * with a highlighted substring. A click opens a configured discount-rule page and logs tracking
 * event 218, but only after bind has stored a CheckoutInfo.
 */
package me.ele.booking.ui.checkout.fee;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.ActivityUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.utils.SpannableUtils;
import me.ele.config.BookingConfig;

public class FeeSpecFooterViewHolder {
    private CheckoutInfo checkoutInfo;
    @BindView(R.id.shop_name_tv)
    protected TextView priceView;
    @BindView(R.id.bag_weight_tv)
    protected TextView superVipTipsView;

    public FeeSpecFooterViewHolder(View convertView) {
        ViewInjector.bind(this, convertView);
    }

    public void bind(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        SpannableString smallSpan = new SpannableString("小计");
        smallSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, 18);
        // totalCost(true) is formatted twice, once for the span end and once for the text, so both
        // calls must give the same string. For a price of length 5, index 0 is 17dp and indexes 1
        // to 4 are 21dp.
        String price = StringUtils2.formatPrice(checkoutInfo.totalCost(true));
        SpannableString bigPrice = new SpannableString(StringUtils2.formatPrice(checkoutInfo.totalCost(true)));
        bigPrice.setSpan(new AbsoluteSizeSpan(17, true), 0, 1, 18);
        bigPrice.setSpan(new AbsoluteSizeSpan(21, true), 1, price.length(), 18);
        this.priceView.setText(TextUtils.concat(new CharSequence[]{smallSpan, "  ", bigPrice}));
        // Visibility depends on getTotalPromotionTip, while the text is built from getTips with
        // getTipsHighlight drawn in the base yellow color.
        if (checkoutInfo.getTotalPromotionTip() != null) {
            this.superVipTipsView.setVisibility(0);
            this.superVipTipsView.setText(SpannableUtils.highlightSubstring(checkoutInfo.getTips(), checkoutInfo.getTipsHighlight(), ResourceUtils.getColor(me.ele.base.R.color.yellow)));
            return;
        }
        this.superVipTipsView.setVisibility(8);
    }

    @OnClick({2131820849})
    public void onClick(View v) {
        // Before bind has run, checkoutInfo is null and a click does nothing.
        if (this.checkoutInfo != null) {
            UrlRouter3.open(v.getContext(), BookingConfig.getString("checkout_discount_rule", "app://web?url=https://m.shop.example/profile/explain/discount&animation_type=1"));
            TrackUtils.track(ActivityUtils.getActivity(v.getContext()), 218);
        }
    }
}
