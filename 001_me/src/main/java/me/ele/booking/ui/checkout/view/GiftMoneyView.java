/*
 * Shows the retail gift-money row at checkout and lets the user toggle its use. update() hides the
 * view when the info has no retail gift money. When nothing is deductible, it shows grey
 * no-available text without a switch; otherwise the switch mirrors the use flag and the deductible
 * amount is shown, red while in use. Toggling the switch calls useGiftMoney on the CheckoutManager
 * singleton with a loading callback bound to the hosting activity; the two-size amount text is
 * built by getGiftMoneyText through getMoneyString.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;

/**
 * 平台零售红包
 */
public class GiftMoneyView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.switch_box)
    public SwitchCompat switchBox;

    @BindView(R.id.gift_money)
    public TextView giftMoney;

    /**
     * Set by update; getGiftMoneyText reads it, so the amount text can only be built after update
     * has run.
     */
    public CheckoutInfo checkoutInfo;

    public GiftMoneyView(Context context) {
        this(context, null);
    }

    public GiftMoneyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init inflates and injects exactly once per instance.
     */
    public GiftMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final IncrementalChange change = InstantFixClassMap.get(16711, 84197);
        if (change != null) {
            change._access$dispatch(84197, this);
            return;
        }

        // Inflates the layout into this view, then injects views and objects; the bound fields
        // stay null until this runs.
        inflate(getContext(), R.layout.bk_checkout_retail_gift_money_view, this);
        ViewInjector.injectView(this);
        ViewInjector.injectObject((Object) this);

    }

    public void update(CheckoutInfo checkoutInfo) {
        final IncrementalChange change = InstantFixClassMap.get(16711, 84198);
        if (change != null) {
            change._access$dispatch(84198, this, checkoutInfo);
            return;
        }

        this.checkoutInfo = checkoutInfo;

        // Without retail gift money the view is hidden and the switch listener is not attached in
        // this call.
        if (checkoutInfo.getRetailGiftMoney() == null) {
            setVisibility(GONE);
        } else {
            // The switch is shown only when gift money exists and the deductible amount is above
            // zero; an amount of 0 shows the grey no-available-gift-money text.
            if (!checkoutInfo.hasGiftMoney() || !(checkoutInfo.getDeductibleAmount() > 0)) {
                switchBox.setVisibility(GONE);
                giftMoney.setTextColor(ResourceUtils.getColor(R.color.color_9));
                giftMoney.setText("无可用礼金");
            } else {
                switchBox.setVisibility(VISIBLE);
                switchBox.setChecked(checkoutInfo.isUseGiftMoney());
                // Red marks the amount as in use, and the plain color marks it as available but
                // unused.
                giftMoney.setTextColor(checkoutInfo.isUseGiftMoney() ? ResourceUtils.getColor(R.color.bk_color_red) : ResourceUtils.getColor(R.color.color_3));
                giftMoney.setText(getGiftMoneyText());
            }

            switchBox.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final IncrementalChange change = InstantFixClassMap.get(16711, 84199);
        if (change != null) {
            change._access$dispatch(84199, this, buttonView, new Boolean(isChecked));
            return;
        }

        // Resolves the hosting activity from the context; it carries the loading indicator and is
        // finished if the manager throws CheckoutRequiredException.
        final Activity activity = ContextUtils.getActivity(getContext());
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {
            @Override
            public void onSuccess(CheckoutInfo checkoutInfo) {
                final IncrementalChange change = InstantFixClassMap.get(16710, 84193);
                if (change != null) {
                    change._access$dispatch(84193, this, checkoutInfo);
                }
            }
        };
        callback.bind(activity).withLoading();
        try {
            // The new checked state is sent to the manager as is, and the request goes through the
            // loading callback.
            CheckoutManager.getInstance().useGiftMoney(isChecked, callback);
        } catch (CheckoutRequiredException ex) {
            ex.printStackTrace();
            activity.finish();
        }
    }

    private CharSequence getGiftMoneyText() {
        final IncrementalChange change = InstantFixClassMap.get(16711, 84200);

        // In use, the amount gets a minus prefix; otherwise it gets a deductible label. Both use
        // size 11 for the prefix and 14 for the amount.
        return change != null ? (CharSequence) change._access$dispatch(84200, this)
                : checkoutInfo.isUseGiftMoney() ?
                getMoneyString("-", StringUtils2.formatPrice(checkoutInfo.getDeductibleAmount()), 11, 14)
                : getMoneyString("可抵扣", StringUtils2.formatPrice(checkoutInfo.getDeductibleAmount()), 11, 14);
    }

    private CharSequence getMoneyString(CharSequence prefix, CharSequence main, int prefixSize, int mainSize) {
        final IncrementalChange change = InstantFixClassMap.get(16711, 84201);
        if (change != null) {
            return (CharSequence) change._access$dispatch(84201, this, prefix, main, new Integer(prefixSize), new Integer(mainSize));
        }

        // Concatenates prefix and main, applying prefixSize to the start and mainSize to the rest;
        // the true flag makes AbsoluteSizeSpan read both sizes as dip, e.g. "-" with 12.5 shows
        // -12.5.
        SpannableStringBuilder spannable = new SpannableStringBuilder(prefix);
        spannable.append(main);
        spannable.setSpan(new AbsoluteSizeSpan(prefixSize, true),
                0, prefix.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(mainSize, true),
                prefix.length() + 1, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannable;
    }
}
