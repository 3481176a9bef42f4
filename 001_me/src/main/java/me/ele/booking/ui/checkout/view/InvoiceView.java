/*
 * Renders the invoice row of the checkout page and keeps the order's chosen invoice in step with
 * events from other screens. The display getters read the current invoice from orderCache and the
 * support and hide flags from checkoutInfo. A click either opens the invoice web page through
 * SchemeRouter, with the current invoice and a fresh event id added to its nested url parameter,
 * or starts a native invoice activity. It then records two click-tracking events. Three onEvent
 * handlers, plus update's one-time post of an auto-selected invoice, all feed
 * checkoutManager.setInvoice, and a CheckoutRequiredException from it closes the activity.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.AppEventBus;
import me.ele.base.GsonHolder;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.booking.ui.checkout.invoice.InvoiceEditActivity;
import me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity;
import me.ele.service.account.AccountService;
import me.ele.service.booking.event.InvoiceEvent;
import me.ele.service.booking.model.Invoice;
import me.ele.service.event.NamedEvent;

public class InvoiceView extends CheckoutBaseView {

    /**
     * Used only by the native click path, to choose between the edit and information screens.
     */
    @Inject
    public AccountService userService;

    /**
     * Set to true the first time update posts an auto-selected invoice, so later update calls
     * never post it again.
     */
    public boolean isAutoSelectInvoice;

    /**
     * Incremented on each web-route click to build ids such as "invoice_event_0", then
     * "invoice_event_1"; invoiceEventId keeps the latest one.
     */
    public int invoiceEventNum = 0;
    public String invoiceEventId = "";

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
        // Shows the tax number when it is non-blank, otherwise whatever the base view returns.
        Invoice invoice = orderCache.getInvoice();
        if (invoice != null && StringUtils2.isNotBlank(invoice.getTaxNumber())) {
            return invoice.getTaxNumber();
        }
        return super.getSubMessage();
    }

    @Override
    public CharSequence getMsg() {
        // When invoices are unsupported the message is the not-available description; otherwise it
        // is the chosen pay-to title, or empty with no invoice.
        if (!checkoutInfo.isSupportInvoice()) {
            return checkoutInfo.getInvoiceNotAvailableDescription();
        }
        Invoice invoice = orderCache.getInvoice();
        return invoice != null ? invoice.getInvoicePayTo() : "";
    }

    @Override
    public int getTitleTypeFace() {
        return Typeface.BOLD;
    }

    @Override
    public CharSequence getRichMsg() {
        // The "未选择" placeholder appears only when invoices are supported and none is chosen yet.
        return orderCache.getInvoice() == null && checkoutInfo.isSupportInvoice() ? "未选择" : "";
    }

    @Override
    public int getRichMsgColor() {
        return ResourceUtils.getColor(R.color.color_b);
    }

    @Override
    public boolean isArrowVisible() {
        return checkoutInfo.isSupportInvoice();
    }

    @Override
    public boolean isItemEnabled() {
        // Clickable only when the row is not hidden and invoices are supported.
        return !checkoutInfo.isHidInvoice() && checkoutInfo.isSupportInvoice();
    }

    @Override
    public boolean isItemVisible() {
        // Visibility depends on a non-blank not-available description, not on invoice support.
        return !checkoutInfo.isHidInvoice() && StringUtils2.isNotBlank(checkoutInfo.getInvoiceNotAvailableDescription());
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
            public void onClick(View v) {
                // Web route: taken when checkoutInfo has an invoice URL, otherwise the native
                // activities are used.
                if (checkoutInfo != null && !TextUtils.isEmpty(checkoutInfo.getInvoiceUrl())) {
                    HashMap<String, String> params = new HashMap<>();
                    Invoice orderInvoice = orderCache.getInvoice();
                    if (orderInvoice != null) {
                        params.put("invoice_id", String.valueOf(orderCache.getInvoice().getId()));
                        params.put("invoice_pay_to", String.valueOf(orderCache.getInvoice().getInvoicePayTo()));
                    }
                    // Post-increment means the first click sends event_id "invoice_event_0".
                    invoiceEventId = "invoice_event_" + (invoiceEventNum++);
                    params.put("event_id", invoiceEventId);
                    // A route whose query holds url=X becomes one whose url value is X plus
                    // invoice_id, invoice_pay_to and event_id.
                    String url = insertWebUrlParams(checkoutInfo.getInvoiceUrl(), params);
                    Log.i("invoice url", url);
                    SchemeRouter.open(getContext(), url);
                } else {
                    Intent t = new Intent();
                    // Logged-in users with a chosen invoice edit it, with its pay-to title passed
                    // as "current_invoice"; everyone else gets the information screen.
                    if (userService.isLogin() && orderCache.getInvoice() != null) {
                        t.setClass(getContext(), InvoiceEditActivity.class);
                        t.putExtra("current_invoice", orderCache.getInvoice().getInvoicePayTo());
                    } else {
                        t.setClass(getContext(), InvoiceInformationActivity.class);
                    }
                    getContext().startActivity(t);
                }
                // Both routes reach this tracking; biz_type is businessType + 1, so type 0 is sent
                // as 1.
                Map<String, Object> params = new HashMap<>();
                params.put("restaurant_id", checkoutInfo.getShopId());
                params.put("biz_type", checkoutInfo.getBusinessType() + 1);
                TrackUtils2.track(InvoiceView.this, 215, params);

                // SpmTracker takes string values, so biz_type is converted here.
                Map<String, String> traceParams = new HashMap<String, String>(3);
                traceParams.put("restaurant_id", checkoutInfo.getShopId());
                traceParams.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
                SpmTracker.trackClick("Button-invoice", traceParams, new SpmTracker.SpmProvider() {

                    @Override
                    public String getSpmc() {
                        return "invoice";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        };
    }

    @Override
    public void update(CheckoutInfo checkoutInfo) {
        // The auto-selected invoice goes through an InvoiceEvent, the same event type handled by
        // onEvent below, instead of being set directly.
        if (!isAutoSelectInvoice && checkoutInfo.getAutoSelectedInvoice() != null) {
            isAutoSelectInvoice = true;
            AppEventBus.getInstance().post(new InvoiceEvent(checkoutInfo.getAutoSelectedInvoice()));
        }
        super.update(checkoutInfo);
    }

    public void onEvent(InvoiceEvent event) {
        // Events arriving while the checkout manager is inactive are dropped.
        if (!checkoutManager.isActive()) {
            return;
        }

        Invoice invoice = event.getInvoice();
        // An invoice without a pay-to title is treated as no invoice, so setInvoice clears the
        // selection.
        if (invoice == null || TextUtils.isEmpty(invoice.getInvoicePayTo())) {
            invoice = null;
        }

        try {
            checkoutManager.setInvoice(invoice);
        } catch (CheckoutRequiredException e) {
            // setInvoice can signal that checkout must restart; the page is closed instead.
            finishActivity();
        }

    }

    @SuppressWarnings("unused")
    public void onEvent(InvoiceInformationActivity.SelectedEvent event) {
        if (!checkoutManager.isActive()) {
            return;
        }

        // The cached selection is cleared only when the event's invoice equals it; any other
        // invoice leaves the order unchanged.
        if (event.getInvoice().equals(orderCache.getInvoice())) {
            try {
                checkoutManager.setInvoice(null);
            } catch (CheckoutRequiredException e) {
                finishActivity();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(NamedEvent namedEvent) {
        // The "selectInvoice" event carries the invoice as JSON. Empty data or a parse failure
        // leaves invoice null, which clears the selection.
        if ("selectInvoice".equals(namedEvent.getName()) && checkoutManager.isActive()) {
            Invoice invoice = null;
            if (!TextUtils.isEmpty(namedEvent.getData())) {
                try {
                    invoice = GsonHolder.getGson().fromJson(namedEvent.getData(), Invoice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (invoice != null && TextUtils.isEmpty(invoice.getInvoicePayTo())) {
                invoice = null;
            }

            try {
                checkoutManager.setInvoice(invoice);
            } catch (CheckoutRequiredException e) {
                finishActivity();
            }
        }
    }


    /**
     * Only the nested "url" query parameter is rewritten. With an empty url, no params, no nested
     * url, or any exception, the input url is returned unchanged.
     */
    public String insertWebUrlParams(String url, Map<String, String> params) {
        if (!TextUtils.isEmpty(url) && !ListUtils.isEmpty(params)) {
            try {
                Uri uri = Uri.parse(url);
                String targetUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(targetUrl)) {
                    targetUrl = appendUrlParams(targetUrl, params);
                    url = replaceUrlParams(url, "url", targetUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Parameters are appended, not replaced, so an existing key gains a second value. The order
     * follows the map's iteration order, and a failure returns the url as given.
     */
    public String appendUrlParams(String url, Map<String, String> params) {
        if (!TextUtils.isEmpty(url) && !ListUtils.isEmpty(params)) {
            try {
                Uri.Builder uri = Uri.parse(url).buildUpon();
                for (Map.Entry<String, String> item : params.entrySet()) {
                    uri.appendQueryParameter(item.getKey(), item.getValue());
                }
                url = uri.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Rebuilds the query in the order of getQueryParameterNames, substituting valueType for
     * keyValue. A repeated key is kept once with its first value, and keyValue is not added if it
     * is absent.
     */
    public String replaceUrlParams(String url, String keyValue, String valueType) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                Uri.Builder uri2 = uri.buildUpon();
                uri2.clearQuery();
                for (String key : uri.getQueryParameterNames()) {
                    if (TextUtils.equals(key, keyValue)) {
                        uri2.appendQueryParameter(key, valueType);
                    } else {
                        uri2.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }
                url = uri2.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
