/*
 * Shows the invoice row of checkout, reading the chosen invoice from `orderCache` and the support
 * flags from `checkoutInfo`. When invoices are not supported, the message is the unavailable
 * description in `color_b`. Otherwise it is the payee of the cached invoice, with a placeholder
 * rich message while none is chosen. A click opens the edit screen for a logged-in user who has a
 * cached invoice, and the information screen in every other case. Selection and deletion events
 * write back through `checkoutStore.setInvoiceInfo`, but only while the store has checkout info.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.InvoiceSelectEvent;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ResourceUtils;
import me.ele.UserService;
import me.ele.booking.R;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.booking.ui.checkout.invoice.InvoiceEditActivity;
import me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity;
import me.ele.service.booking.model.InvoiceInfo;

public class InvoiceView extends CheckoutBaseView {

    /**
     * Only its `isLogin` is used here, and it decides which invoice screen a click opens.
     */
    @Inject
    protected UserService invoiceService;

    public InvoiceView(Context context) {
        super(context);
    }

    public InvoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getTitle() {
        return "发票信息";
    }

    @Override
    public CharSequence getSubMessage() {
        InvoiceInfo invoiceInfo = orderCache.getInvoice();
        // The tax number replaces the base sub message only when a cached invoice has a non-empty
        // one.
        if (invoiceInfo != null && StringUtils2.isNotEmpty(invoiceInfo.getTaxNumber())) {
            return invoiceInfo.getTaxNumber();
        }
        return super.getSubMessage();
    }

    @Override
    public CharSequence getMsg() {
        String msg;
        if (!checkoutInfo.isSupportInvoice()) {
            msg = checkoutInfo.getInvoiceNotAvailableDescription();
        } else {
            InvoiceInfo invoiceInfo = orderCache.getInvoice();
            // With invoices supported but nothing cached, the message is empty and `getRichMsg`
            // shows its placeholder instead.
            msg = (invoiceInfo != null ? invoiceInfo.getInvoicePayTo() : "");
        }
        return msg;
    }

    @Override
    public int getTitleTypeFace() {
        return 1;
    }

    @Override
    public CharSequence getRichMsg() {
        return orderCache.getInvoice() == null && checkoutInfo.isSupportInvoice() ? "未选择" : "";
    }

    @Override
    public int getRichMsgColor() {
        return ResourceUtils.getColor(R.color.color_b);
    }

    @Override
    public boolean isArrowShown() {
        return checkoutInfo.isSupportInvoice();
    }

    @Override
    public boolean isActionEnabled() {
        return !checkoutInfo.isHidInvoice() && checkoutInfo.isSupportInvoice();
    }

    @Override
    public boolean isContentVisible() {
        // Content visibility depends on the not-available description being non-empty, regardless
        // of `isSupportInvoice`.
        return !checkoutInfo.isHidInvoice() && StringUtils2.isNotEmpty(checkoutInfo.getInvoiceNotAvailableDescription());
    }

    @Override
    public int getTitleColor() {
        return ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public int getMsgColor() {
        return checkoutInfo.isSupportInvoice() ? ResourceUtils.getColor(R.color.color_333) : ResourceUtils.getColor(R.color.color_b);
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // Both conditions are needed. A logged-in user with no cached invoice, or a cached
                // invoice without login, goes to the information screen. The edit screen receives
                // the current payee as "current_invoice".
                if (invoiceService.isLogin() && orderCache.getInvoice() != null) {
                    i.setClass(getContext(), InvoiceEditActivity.class);
                    i.putExtra("current_invoice", orderCache.getInvoice().getInvoicePayTo());
                } else {
                    i.setClass(getContext(), InvoiceInformationActivity.class);
                }
                getContext().startActivity(i);
                TrackUtils.onEvent(InvoiceView.this, 215,
                        "restaurant_id", checkoutInfo.getShopId());
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * An invoice with a missing or empty payee is passed to the store as null. For example, an
     * event invoice whose payee is "" is stored as no invoice.
     */
    public void onEvent(InvoiceSelectEvent event) {
        if (checkoutStore.hasCheckoutInfo()) {
            InvoiceInfo toBeSelectedInvoice = event.getInvoice();
            if (toBeSelectedInvoice == null || TextUtils.isEmpty(toBeSelectedInvoice.getInvoicePayTo())) {
                toBeSelectedInvoice = null;
            }
            try {
                checkoutStore.setInvoiceInfo(toBeSelectedInvoice);
            } catch (CheckoutRequiredException e) {
                finishHost();
            }
        }
    }

    public void onEvent(InvoiceInformationActivity.InvoiceDeletedEvent event) {
        if (checkoutStore.hasCheckoutInfo()) {
            InvoiceInfo deletedInvoice = event.getInvoice();
            final InvoiceInfo savedInvoice = orderCache.getInvoice();
            // The stored invoice is reset only when the deleted one equals the cached one, so
            // deleting any other invoice leaves the checkout untouched.
            if (deletedInvoice.equals(savedInvoice)) {
                try {
                    // The cast gives the null argument the `InvoiceInfo` type when
                    // `setInvoiceInfo` is resolved.
                    checkoutStore.setInvoiceInfo((InvoiceInfo) null);
                } catch (CheckoutRequiredException e) {
                    finishHost();
                }
            }
        }
    }
}
