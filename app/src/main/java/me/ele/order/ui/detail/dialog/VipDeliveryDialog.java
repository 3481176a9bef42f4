/*
 * Shows a full-screen dialog that explains a premium on-time delivery service and shows the
 * compensation the user may get if it fails. The constructor inflates the layout and binds the
 * views, so render can be called right after construction. render fills the title, content and a
 * brand line with an inline icon. It then adds at most one compensation layout to the container,
 * picking it from the red-packet amount and count and the payment amount. The dialog is shown from
 * inside render, and only when a layout was added; both buttons dismiss it through close. Each
 * method first asks AndroidInstantRuntime whether a replacement exists for its key and, if so,
 * forwards the receiver and arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.order.biz.model.VipDelivery;
import me.ele.order.widget.CenteredImageSpan;

public class VipDeliveryDialog extends Dialog {
    /**
     * Appears once in the brand line and is also used to find the span range, so the format text
     * and this constant must contain exactly the same characters.
     */
    private static final String BRAND_NAME = "准时达PLUS";
    /**
     * Checked at the start of every method; when support reports a replacement, the body is
     * skipped and the call goes to ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    protected TextView contentView;
    protected TextView descView;
    protected TextView ontimeDescView;
    protected FrameLayout rewardContainer;
    protected TextView titleView;

    static {
        ReportUtil.addClassCallTime(-1045157122);
    }

    public VipDeliveryDialog(@NonNull Context context) {
        // The translucent full-screen theme lets the dimmed window background set in onCreate
        // cover the whole screen behind the layout.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.od_dialog_vip_delivery);
        // Binding here, not in onCreate, makes the view fields non-null before render runs,
        // because render calls show only after filling them.
        bindViews(this);
    }

    /**
     * Looks up views on the given dialog and wires the close and action buttons to close; either
     * button may be absent from the layout, in which case no listener is set.
     */
    void bindViews(Dialog controller) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "39988")) {
            this.titleView = (TextView) controller.findViewById(R.id.title);
            this.contentView = (TextView) controller.findViewById(R.id.content);
            this.ontimeDescView = (TextView) controller.findViewById(R.id.ontime_desc);
            this.rewardContainer = (FrameLayout) controller.findViewById(R.id.container);
            this.descView = (TextView) controller.findViewById(R.id.desc);
            View closeBtn = controller.findViewById(R.id.close);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(626354187);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "40050")) {
                            // Goes through close, not dismiss, so every dismissal uses the same
                            // DialogUtils path.
                            VipDeliveryDialog.this.close();
                        } else {
                            ipChange.ipc$dispatch("40050", new Object[]{this, v});
                        }
                    }
                });
            }
            View btn = controller.findViewById(R.id.button);
            if (btn != null) {
                btn.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(626354188);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "40070")) {
                            // The action button has no action of its own and simply dismisses the
                            // dialog like the close button.
                            VipDeliveryDialog.this.close();
                        } else {
                            ipChange.ipc$dispatch("40070", new Object[]{this, v});
                        }
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("39988", new Object[]{this, controller});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "39995")) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            if (window != null) {
                // Replaces the theme's transparent window background with the design dim colour,
                // giving the darkened backdrop; without a window nothing is changed.
                window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.design_dialog_dim)));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("39995", new Object[]{this, savedInstanceState});
    }

    /**
     * Fills the views and shows the dialog itself, so callers do not call show; with no
     * HongbaoInfo, or with no compensation layout added, the dialog stays hidden.
     */
    public void render(VipDelivery vipDelivery) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "40030")) {
            this.titleView.setText(vipDelivery.getTitle());
            if (vipDelivery.getContent() != null) {
                // Content text is set only when a content object exists; otherwise the layout's
                // default text remains.
                this.contentView.setText(vipDelivery.getContent().getText());
            }
            String content = String.format("本服务由%s为你提供", BRAND_NAME);
            SpannableString text = new SpannableString(content);
            Drawable icon = ResourceUtils.getDrawable(R.drawable.od_icon_vip_delivery_on_time_plus);
            // An ImageSpan needs explicit bounds; using the intrinsic size draws the icon at its
            // natural dimensions.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            // The icon replaces the brand name's characters in the sentence; 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow with text inserted at
            // its ends.
            text.setSpan(new CenteredImageSpan(icon), content.indexOf(BRAND_NAME), content.indexOf(BRAND_NAME) + BRAND_NAME.length(), 33);
            this.ontimeDescView.setText(text);
            VipDelivery.HongbaoInfo hongbaoInfo = vipDelivery.getHongbaoInfo();
            if (hongbaoInfo != null) {
                VipDelivery.DeliveryAmount hongbao = hongbaoInfo.getHongbao();
                VipDelivery.DeliveryAmount payment = hongbaoInfo.getReward();
                // Clears views from an earlier render, so calling render again leaves just one
                // compensation layout.
                this.rewardContainer.removeAllViews();
                // Missing amounts count as zero, which makes their branches below fail instead of
                // throwing.
                double hongbaoAmount = hongbao != null ? hongbao.getAmount() : 0.0d;
                int hongbaoCount = hongbao != null ? hongbao.getCount() : 0;
                double paymentAmount = payment != null ? payment.getAmount() : 0.0d;
                // First match wins. For example, amount 5, count 2 and payment 3 gives the
                // combined layout and ignores the count; amount 5, count 2, payment 0 gives the
                // double layout; amount 5, count 0 and payment 0 adds nothing, so the dialog is
                // not shown.
                if (hongbaoAmount > 0.0d && paymentAmount > 0.0d) {
                    addHongbaoAndReward(hongbaoAmount, paymentAmount);
                } else if (hongbaoAmount > 0.0d && hongbaoCount > 1) {
                    addDoubleHongbao(hongbaoAmount);
                } else if (hongbaoAmount > 0.0d && hongbaoCount == 1) {
                    addSingleHongbao(hongbaoAmount);
                } else if (paymentAmount > 0.0d) {
                    addReward(paymentAmount);
                }
                // Showing depends on whether a branch added a view, so the description is set only
                // when the dialog will actually appear.
                if (this.rewardContainer.getChildCount() != 0) {
                    this.descView.setText(vipDelivery.getDescription().getText());
                    DialogUtils.show(this);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("40030", new Object[]{this, vipDelivery});
    }

    /**
     * Inflates the combined layout with the red-packet amount as formatted by formatPrice and the
     * payment through formatRewardAmount, which shrinks its decimals.
     */
    private void addHongbaoAndReward(double hongbao, double reward) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "40010")) {
            // Passing the container with attachToRoot false applies its layout params; the view is
            // attached by addView below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.od_layout_vip_delivery_hongbao_and_reward, this.rewardContainer, false);
            ((TextView) view.findViewById(R.id.hongbao_amount)).setText(StringUtils2.formatPrice(hongbao));
            ((TextView) view.findViewById(R.id.reward_amount)).setText(formatRewardAmount(reward));
            this.rewardContainer.addView(view);
            return;
        }
        ipChange.ipc$dispatch("40010", new Object[]{this, hongbao, reward});
    }

    private void addDoubleHongbao(double hongbao) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "40001")) {
            // The double layout holds two identical cards, each with its own hongbao_amount view,
            // so the same text is set in both.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.od_layout_vip_delivery_double_hongbao, this.rewardContainer, false);
            View left = view.findViewById(R.id.hongbao_left);
            View right = view.findViewById(R.id.hongbao_right);
            String hongbaoText = StringUtils2.formatPrice(hongbao);
            ((TextView) left.findViewById(R.id.hongbao_amount)).setText(hongbaoText);
            ((TextView) right.findViewById(R.id.hongbao_amount)).setText(hongbaoText);
            this.rewardContainer.addView(view);
            return;
        }
        ipChange.ipc$dispatch("40001", new Object[]{this, hongbao});
    }

    private void addSingleHongbao(double hongbao) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "40028")) {
            // Single card layout; the amount text is plain, with no decimal resizing.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.od_layout_vip_delivery_single_hongbao, this.rewardContainer, false);
            ((TextView) view.findViewById(R.id.hongbao_amount)).setText(StringUtils2.formatPrice(hongbao));
            this.rewardContainer.addView(view);
            return;
        }
        ipChange.ipc$dispatch("40028", new Object[]{this, hongbao});
    }

    private void addReward(double payment) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "40022")) {
            // Reward-only layout; the amount goes through formatRewardAmount like the reward in
            // the combined layout.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.od_layout_vip_delivery_reward, this.rewardContainer, false);
            ((TextView) view.findViewById(R.id.reward_amount)).setText(formatRewardAmount(payment));
            this.rewardContainer.addView(view);
            return;
        }
        ipChange.ipc$dispatch("40022", new Object[]{this, payment});
    }

    // Shrinks the decimal part of the amount.
    private CharSequence formatRewardAmount(double amount) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "39983")) {
            String amountText = StringUtils2.formatPrice(amount);
            SpannableString text = new SpannableString(amountText);
            // Only text with a decimal point is resized. For example, if formatPrice returns
            // "12.5", the span covers ".5" (from index 2 to the end) at 12 dp, while "12" keeps
            // the TextView's size.
            if (amountText.contains(".")) {
                int start = amountText.indexOf(".");
                text.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(12.0f)), start, amountText.length(), 33);
            }
            return text;
        }
        return (CharSequence) ipChange.ipc$dispatch("39983", new Object[]{this, amount});
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "39981")) {
            // All dismissals in this class come here.
            DialogUtils.dismiss(this);
        } else {
            ipChange.ipc$dispatch("39981", new Object[]{this});
        }
    }
}
