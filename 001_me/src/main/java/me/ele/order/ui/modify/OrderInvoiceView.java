/*
 * Overrides the getters of OrderInfoBaseView to supply an invoice row's title, message,
 * sub-message, message color, arrow and enabled state, each computed from the inherited
 * modifyOrderInfo. Most of these values depend on two tests: whether an invoice is available, and
 * whether the invoice status already holds an invoice. On a click, the amend screen opens when
 * modifying is supported and an invoice is available. Otherwise the invoice alter text is shown as
 * a toast if it is non-empty. Two tracking events are then recorded.
 */
package me.ele.order.ui.modify;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.utils.InvoiceAmendLauncher;

public class OrderInvoiceView extends OrderInfoBaseView {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(649770599);
    }

    public OrderInvoiceView(Context context) {
        super(context);
    }

    public OrderInvoiceView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OrderInvoiceView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public String getTitle() {
        IpChange change = $ipChange;
        // The status text is the title only when an invoice is available but the status holds
        // none; otherwise a fixed default string is used. Example: available with getInvoice()
        // null gives getInvoiceStatusText(), and unavailable gives the default.
        return change != null && change instanceof IpChange ? (String) change.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this}) : this.modifyOrderInfo.isInvoiceAvailable() && this.modifyOrderInfo.getInvoiceStatus().getInvoice() == null ? this.modifyOrderInfo.getInvoiceStatusText() : "\u53d1\u7968\u4fe1\u606f";
    }

    @Override
    public String getMsg() {
        IpChange change = $ipChange;
        // The three cases are checked in order: available with an invoice and a non-empty header
        // returns the header; not available with non-empty status text returns that text; anything
        // else returns an empty string, including available with an invoice but an empty header.
        return change != null && change instanceof IpChange ? (String) change.ipc$dispatch("getMsg.()Ljava/lang/String;", new Object[]{this}) : this.modifyOrderInfo.isInvoiceAvailable() && this.modifyOrderInfo.getInvoiceStatus().getInvoice() != null && StringUtils2.isNotEmpty(this.modifyOrderInfo.getInvoiceHeader()) ? this.modifyOrderInfo.getInvoiceHeader() : !this.modifyOrderInfo.isInvoiceAvailable() && StringUtils2.isNotEmpty(this.modifyOrderInfo.getInvoiceStatusText()) ? this.modifyOrderInfo.getInvoiceStatusText() : "";
    }

    @Override
    public String getSubMsg() {
        IpChange change = $ipChange;
        // The tax number is returned only under the same conditions as the header case in getMsg;
        // every other case yields an empty string rather than null.
        return change != null && change instanceof IpChange ? (String) change.ipc$dispatch("getSubMsg.()Ljava/lang/String;", new Object[]{this}) : this.modifyOrderInfo.isInvoiceAvailable() && this.modifyOrderInfo.getInvoiceStatus().getInvoice() != null && StringUtils2.isNotEmpty(this.modifyOrderInfo.getTaxNumber()) ? this.modifyOrderInfo.getTaxNumber() : "";
    }

    @Override
    public int getMsgColor() {
        IpChange change = $ipChange;
        // A fixed color from a compiled resource id, the same whatever the order state.
        return change != null && change instanceof IpChange ? ((Number) change.ipc$dispatch("getMsgColor.()I", new Object[]{this})).intValue() : ResourceUtils.getColor(2131100055);
    }

    @Override
    public boolean isArrowVisible() {
        IpChange change = $ipChange;
        // The arrow needs both flags, while isItemEnabled below needs only availability, so an
        // available invoice that cannot be modified gives an enabled row with no arrow.
        return change != null && change instanceof IpChange ? ((Boolean) change.ipc$dispatch("isArrowVisible.()Z", new Object[]{this})).booleanValue() : this.modifyOrderInfo.isInvoiceSupportModify() && this.modifyOrderInfo.isInvoiceAvailable();
    }

    @Override
    public boolean isItemEnabled() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? ((Boolean) change.ipc$dispatch("isItemEnabled.()Z", new Object[]{this})).booleanValue() : this.modifyOrderInfo.isInvoiceAvailable();
    }

    @Override
    public boolean isItemVisible() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isItemVisible.()Z", new Object[]{this})).booleanValue();
        }
        // Without the hook this always returns false.
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        IpChange change = $ipChange;
        // A new listener is built on each call, and it reads modifyOrderInfo when the click
        // happens, not when the listener is created.
        return change != null && change instanceof IpChange ? (View.OnClickListener) change.ipc$dispatch("getOnClickListener.()Landroid/view/View$OnClickListener;", new Object[]{this}) : new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                // This is the same condition as isArrowVisible, so the amend screen opens exactly
                // when the arrow is shown.
                if (OrderInvoiceView.this.modifyOrderInfo.isInvoiceSupportModify() && OrderInvoiceView.this.modifyOrderInfo.isInvoiceAvailable()) {
                    InvoiceAmendLauncher.launch(OrderInvoiceView.this.getContext());
                } else if (StringUtils2.isNotEmpty(OrderInvoiceView.this.modifyOrderInfo.getInvoiceAlterText())) {
                    NaiveToast.makeText(OrderInvoiceView.this.getContext(), OrderInvoiceView.this.modifyOrderInfo.getInvoiceAlterText(), 1500).show();
                }
                // Tracking runs after either branch, and also when neither acts, so every click
                // that reaches this body is recorded.
                TrackUtils2.track(view, 102510);
                // The provider supplies fixed spmc and spmd values for this click event.
                UTTrackerUtil.trackClick("button-amendinvoice", new UTTrackerUtil.SpmProvider() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        return change != null && change instanceof IpChange ? (String) change.ipc$dispatch("getSpmc.()Ljava/lang/String;", new Object[]{this}) : "amendinvoice";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        return change != null && change instanceof IpChange ? (String) change.ipc$dispatch("getSpmd.()Ljava/lang/String;", new Object[]{this}) : "1";
                    }
                });
            }
        };
    }
}
