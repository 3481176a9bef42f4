/*
 * Binds one payment option into a RecyclerView row and passes row taps on to an ItemClickListener.
 * The adapter supplies two list-wide flags, getOverLimit and getPreselected. Together with the
 * eleSec flag given to each bind, they decide the row's background, icon and subtitle, and which
 * one of the status label, balance warning or checkbox is shown. A static lock duration, set
 * through setLockTime before binding, is shared by every holder and fills in the locked-status
 * text. onClick reads the option and flag stored by the latest bind, so bind must run before the
 * row can be tapped.
 */
package me.ele.pay.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.regex.Pattern;

import me.ele.R;
import me.ele.foundation.Application;
import me.ele.pay.model.PaymentOption;
import me.ele.pay.ui.util.DimenUtils;
import me.ele.pay.ui.util.MoneyFormatter;
import me.ele.pay.ui.util.TimeFormatter;

public class PayMethodViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context = Application.getApplicationContext();
    private PayMethodListAdapter adapter;
    private ItemClickListener listener;
    private TextView nameView;
    private TextView messageView;
    private View rootView;
    private ImageView iconView;
    private CheckBox checkBox;
    private PaymentOption methodItem;
    private TextView statusView;
    private TextView balanceWarningView;
    private float textSizeNormal;
    private float textSizeLarge;
    /**
     * Static, so one setLockTime call affects every holder. Rows already bound keep their old text
     * until they are bound again.
     */
    private static long lockTime;
    private boolean selectable; // 为 true 时点击无效

    public static void setLockTime(long time) {
        lockTime = time;
    }

    /**
     * Views are looked up once here and reused on every bind. The two name sizes are read as pixel
     * dimensions, which is why bind applies them with COMPLEX_UNIT_PX.
     */
    public PayMethodViewHolder(PayMethodListAdapter adapter, View rootView, ItemClickListener listener) {
        super(rootView);
        this.adapter = adapter;
        this.listener = listener;

        this.rootView = rootView;
        this.rootView.setOnClickListener(this);
        this.nameView = (TextView) this.rootView.findViewById(R.id.online_paymethod_name);
        this.messageView = (TextView) this.rootView.findViewById(R.id.online_paymethod_message);
        this.iconView = (ImageView) this.rootView.findViewById(R.id.online_paymethod_icon);
        this.checkBox = (CheckBox) this.rootView.findViewById(R.id.online_paymethod_checkbox);
        this.statusView = (TextView) this.rootView.findViewById(R.id.label_status);
        this.balanceWarningView = (TextView) this.rootView.findViewById(R.id.label_balance_not_enough);

        this.textSizeNormal = nameView.getContext().getResources().getDimension(R.dimen.pay_method_item_text_size_name);
        this.textSizeLarge = nameView.getContext().getResources().getDimension(R.dimen.pay_method_item_text_size_name_large);
    }

    // eleSec 为 true 且为余额支付时，该项显示为锁定状态
    public void bind(PaymentOption item, boolean eleSec) {
        this.methodItem = item;

        // Despite its name, a true value makes onClick ignore taps. It holds the same value as
        // disabled below, which drives the locked look.
        selectable = eleSec && item.isBalancePay();

        boolean disabled = eleSec && item.isBalancePay();

        //整条 bg
        int bgRes = (disabled || item.isUnavailable() || adapter.getOverLimit()) ? R.color.pay_method_background_disabled : R.color.pay_method_background;
        rootView.setBackgroundResource(bgRes);

        // icon & name
        int iconResId = (disabled || item.isUnavailable() || adapter.getOverLimit()) ? item.getPayMethod().getIconDisabled() : item.getPayMethod().getIcon();
        iconView.setImageResource(iconResId);

        nameView.setText(item.getPayCodeTitle());

        // A non-empty account replaces the title with a fixed label that ends with the account in
        // parentheses.
        if (TextUtils.isEmpty(item.getAlipayAccount())) {

            nameView.setText(item.getPayCodeTitle());

        } else {

            nameView.setText(String.format("支付宝免密支付 (%s)", item.getAlipayAccount()));

        }
        // With a subtitle, the name uses the normal size above it. Without one, the subtitle view
        // is removed and the name switches to the large size.
        CharSequence subtitle = getSubtitle(item);
        if (!TextUtils.isEmpty(subtitle)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(subtitle);
            messageView.setTextColor(getTextColor(item, rootView.getContext()));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
        } else {
            messageView.setVisibility(View.GONE);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
        }

        //checkbox
        checkBox.setChecked(item.isUiSelected());

        //status
        if (disabled) {
            balanceWarningView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            // For example, a lockTime of 0 shows the plain locked text, while any positive value
            // is formatted by TimeFormatter.formatDuration and inserted into the string.
            if (lockTime > 0) {

                statusView.setText(context.getString(R.string.pay_eleme_locked_with_time, TimeFormatter.formatDuration(lockTime))); // eleme locked

            } else {

                statusView.setText(context.getString(R.string.pay_eleme_locked)); // eleme locked

            }
            checkBox.setVisibility(View.GONE);

        } else if (adapter.getPreselected() && item.getUiPayAmount() > 0) {

            balanceWarningView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("已支付");
            checkBox.setVisibility(View.GONE);

        } else if (adapter.getOverLimit()) {

            balanceWarningView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);

        } else {
            balanceWarningView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);

        }
    }

    private float toPixels(int dpValue) {
        return DimenUtils.dpToPx(context, (float) dpValue);
    }

    @Override
    public void onClick(View view) {

        // Taps on unavailable, locked balance or over-limit rows do nothing, matching the greyed
        // look set in bind.
        if (listener == null || methodItem.isUnavailable() || selectable || adapter.getOverLimit()) {
            return;
        }

        listener.onPayMethodSelected(methodItem);
    }

    /**
     * Balance rows and rows without marketing use grey. Only non-balance rows with marketing get
     * the marketing colour.
     */
    public int getTextColor(PaymentOption method, Context context) {
        int resId = (method.isBalancePay() || !method.hasMarketing()) ? R.color.pay_text_gray : R.color.pay_method_text_marketing;
        return context.getResources().getColor(resId);
    }

    /**
     * Balance pay shows the available amount formatted from cents, followed by a bar and the pay
     * code description when there is one. Other options with marketing get styled labels. The rest
     * show the marketing description, or the pay code description if that is empty.
     */
    private CharSequence getSubtitle(PaymentOption method) {
        // 饿了么账户余额
        if (method.isBalancePay()) {

            // 可用 ￥xxx.xx
            String balanceAvailable = String.format("可用 \uffe5%s", MoneyFormatter.formatCents(method.getAcctAmount()));

            if (!TextUtils.isEmpty(method.getPayCodeDesc())) {
                balanceAvailable = balanceAvailable + " | " + method.getPayCodeDesc();
            }

            return balanceAvailable;

        } else if (method.hasMarketing()) {

            return buildStyledText(method);
        }

        return TextUtils.isEmpty(method.getMarketingDesc()) ? method.getPayCodeDesc() : method.getMarketingDesc();
    }

    // 拼接所有营销标签的文案
    private CharSequence joinSegments(PaymentOption method) {

        // Labels are appended with no separator, so each label's range is the running sum of the
        // earlier description lengths; buildStyledText depends on this.
        StringBuilder segBuilder = new StringBuilder();

        PaymentOption.MarketingLabel[] labels = method.getMarketingInfoList();

        for (PaymentOption.MarketingLabel label : labels) {
            segBuilder.append(label.getMarketingDesc());
        }

        return segBuilder;
    }

    private CharSequence buildStyledText(PaymentOption method) {

        SpannableString spannableString = new SpannableString(joinSegments(method));

        // Sizes are given in dp and converted to pixels, so the label padding and corner radius
        // scale with screen density.
        float horizontalPadding = toPixels(3);
        float leftOffset = toPixels(1);
        float verticalInset = toPixels(1);
        float cornerRadius = toPixels(1);
        PaymentOption.MarketingLabel[] labels = method.getMarketingInfoList();
        int start = 0;
        int end;
        // For example, labels "AB" and "CDE" get ranges 0–2 and 2–5. A label whose colour fails
        // isHexColor keeps its text but gets no background, so Color.parseColor only sees matching
        // strings.
        for (PaymentOption.MarketingLabel label : labels) {
            end = start + label.getMarketingDesc().length();
            if (isHexColor(label.getMarketingColor())) {
                spannableString.setSpan(
                        new RoundedBackgroundSpan(Color.parseColor(label.getMarketingColor()),
                                Color.WHITE,
                                Color.parseColor(label.getMarketingColor()),
                                horizontalPadding, leftOffset, leftOffset, verticalInset, cornerRadius),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = end;
        }

        // Shifts every line left by leftOffset pixels, the same value passed twice into each
        // RoundedBackgroundSpan.
        spannableString.setSpan(new LeadingMarginSpan.Standard(-(int) leftOffset, -(int) leftOffset), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Accepts # followed by six hex digits, optionally plus two more. matches() requires the whole
     * string, so any extra characters fail.
     */
    private Pattern colorPattern = Pattern.compile("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?");

    private boolean isHexColor(String color) {
        return colorPattern.matcher(color).matches();
    }

    /**
     * Receives the option stored by the last bind when an enabled row is tapped.
     */
    public interface ItemClickListener {
        void onPayMethodSelected(PaymentOption method);
    }

}
