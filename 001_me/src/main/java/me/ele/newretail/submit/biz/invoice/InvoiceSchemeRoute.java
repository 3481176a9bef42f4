package me.ele.newretail.submit.biz.invoice;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.echeckout.placeorder.api.PlaceOrderLauncher;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceTitle;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.router.Route;
import me.ele.router.Executor2;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;
import me.ele.service.booking.model.Invoice;

@Route
@RouterAlias("eleme://retail_order_invoices")
public class InvoiceSchemeRoute implements Executor2 {
    private static final String TAG = "RetailInvoiceRoute";

    @Override
    public void execute(RouteRequest scheme) {
        try {
            NrLog.info(TAG, "invoke scheme=" + scheme);
            if (scheme == null || scheme.getContext() == null) {
                NrLog.error(TAG, "invoke null pointer scheme=" + scheme);
                return;
            }

            // Component key carried as a request parameter. It drives the field lookup, the
            // writeback and the cache key.
            String componentKey = scheme.getString("dynamicComponentKey");
            NrLog.info(TAG,"invoke data=" + scheme.toString() + " componentKey=" + componentKey);
            NrLog.remoteInfo(TAG,"invoke data=" + scheme.toString() + " componentKey=" + componentKey);

            final PlaceOrderDelegate placeOrderDelegate = PlaceOrderLauncher.getPlaceOrderDelegate(scheme);
            String invoiceId = "";
            // Reads the component's current fields so the subpage can open with the existing
            // invoice preselected. invoiceId stays empty when the component has no fields.
            JSONObject fields = placeOrderDelegate.getWritebacker().queryViewComponentFields(componentKey);
            if (fields != null) {
                invoiceId = fields.getString("invoiceId");
            }
            if (placeOrderDelegate == null) {
                return;
            }
            InvoiceTitle invoiceTitle = new InvoiceTitle(invoiceId);

            // The callback holds only a weak reference, so it does not keep the delegate from
            // being collected while the subpage is open.
            final WeakReference<PlaceOrderDelegate> delegateWeakReference = new WeakReference<PlaceOrderDelegate>(placeOrderDelegate);
            placeOrderDelegate.getSubpageActions().selectInvoice(scheme.getContext(), invoiceTitle, new ValueCallback<Object>() {
                @Override
                public void onReceiveValue(Object value) {
                    // The received value is cast to Invoice. A null value takes the cleared branch
                    // below.
                    handleInvoice((Invoice) value);
                }

                public void handleInvoice(Invoice invoice) {

                    // Despite its name, this map also carries the selected invoice's values.
                    Map<String, Object> empty = new HashMap<>();

                    // Every field is set to an empty string so the component drops the earlier
                    // invoice. The placeholder text reads 'no invoice needed'.
                    if (invoice == null) {
                        empty.put("taxNumber", "");
                        empty.put("invoicePayTo","");
                        empty.put("invoiceId", "");
                        empty.put("placeholderText", "不需要开发票");
                        empty.put("invoiceType","");
                    } else {
                        empty.put("taxNumber",invoice.getTaxNumber());
                        empty.put("invoicePayTo", invoice.getInvoicePayTo());
                        empty.put("invoiceId", invoice.getId());
                        // invoiceType is set only when the invoice has a type. Otherwise it is
                        // left out of the map rather than cleared.
                        if (invoice.getType()!=null) {
                            empty.put("invoiceType", invoice.getType().getType());
                        }
                    }

                    PlaceOrderDelegate placeOrderDelegate = delegateWeakReference.get();
                    // Update followed by writeback with the same key and map, the same pair of
                    // calls as EInvoiceEventHandler.writebackInvoice.
                    placeOrderDelegate.getWritebacker().updateComponent(componentKey, empty);
                    placeOrderDelegate.getWritebacker().writebackComponent(componentKey, empty);

                    // Only a chosen invoice is cached. Choosing none leaves any earlier cached
                    // value untouched.
                    if (invoice != null) {
                        Map<String, Object> content = new HashMap<>();
                        content.put("taxNumber",invoice.getTaxNumber());
                        content.put("invoicePayTo", invoice.getInvoicePayTo());
                        content.put("invoiceId", invoice.getId());
                        if (invoice.getType()!=null) {
                            content.put("invoiceType", invoice.getType().getType());
                        }
                        // The cache name ALSC_INVOICE matches the entry that writebackInvoices
                        // reads when identified keys are disabled.
                        CacheManager.getInstance().putValueForAllScopes(CacheManager.identifyKey(componentKey, "ALSC_INVOICE"), content);
                    }

                }
            });
            placeOrderDelegate.getPopupPresenter().show();
        } catch (Exception e) {
            NrLog.error(TAG, "invoke error, e=" + e);
        }
    }

}
