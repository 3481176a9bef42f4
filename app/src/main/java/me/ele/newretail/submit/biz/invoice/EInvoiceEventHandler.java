/*
 * Handles the invoice click on the order page by opening the invoice web page, and later pushes
 * cached invoice data back into the page's components. onEvent records the clicked component's key
 * and the invoice medium from the event data. It then adds the component's invoiceId to the
 * invoice URL, encodes it and routes to it as a web scheme. writebackInvoices reads the current
 * cache map from CacheManager and sends each matching cached map through writebackInvoice. Its
 * non-identified branch targets the key saved by the last handled event, so an event must have
 * been handled first.
 */
package me.ele.newretail.submit.biz.invoice;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.router.RouteRequest;

public class EInvoiceEventHandler extends BaseUltronPresenter {

    public static final String CLICK_EINVOICE = "clickEInvoice";

    private static final String TAG = "RetailEInvoiceEventHandler";

    /**
     * Set by each event that passes the host and extra-data checks. It stays null until then and
     * is the target key in the fallback writeback branch.
     */
    private String componentKey;
    /**
     * Holds the invoiceMedium value read from the most recent event's extra data and is exposed
     * through getInvoiceMedium.
     */
    private int invoiceMedium;

    public EInvoiceEventHandler(@NonNull PlaceOrderDelegate placeOrderDelegate) {
        super(placeOrderDelegate);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host,
                           View view,
                           String eventName,
                           BaseModel2 baseModel2, JSONObject extraData) {

        if (host == null || host.getContext() == null) {
            NrLog.error(TAG, "invoke error null pointer contextProvider=" + host);
            return;
        }

        // Returning here happens before componentKey and invoiceMedium are reassigned, so the
        // values from the previous event stay in place.
        if (extraData == null) {
            return;
        }

        componentKey = baseModel2.idmComponent.getKey();
        JSONObject fields = null;
        String invoiceId = "";
        // invoiceId stays empty unless the component fields contain that key, and an empty id adds
        // no parameter below.
        if (baseModel2 != null && baseModel2.idmComponent != null
                && (fields = baseModel2.idmComponent.getFields()) != null && fields.containsKey("invoiceId")) {
            invoiceId = JsonUtils2.getString(fields, "invoiceId");
        }

        String invoiceUrl = JsonUtils2.getString(extraData, "invoiceUrl");
        invoiceMedium = JsonUtils2.getInteger(extraData, "invoiceMedium");
        if (StringUtils2.isNotEmpty(invoiceUrl)) {
            if (StringUtils2.isNotEmpty(invoiceId)) {
                invoiceUrl += "&invoice_id=" + invoiceId;
            }

            // The whole URL, including its own query, is encoded into the single url parameter of
            // the web route, so its '&' and '=' cannot split the outer scheme.
            String url = URLEncoder.encode(invoiceUrl);
            String scheme = "eleme://web?url=" + url;
            RouteRequest.newBuilder(host.getContext(), scheme).dispatch();
        }
    }

    public int getInvoiceMedium() {
        return invoiceMedium;
    }

    @Override
    protected String getEventName() {
        return CLICK_EINVOICE;
    }

    public String getComponentKey() {
        return componentKey;
    }

    public void writebackInvoices() {
        Map<String, Object> map = CacheManager.getInstance().getCurrentCacheMap();
        // A missing or empty cache means nothing is written back.
        if (map == null || map.isEmpty()) {
            return;
        }
        if (CacheManager.identifiedKeysEnabled) {
            Set<String> identifiedKeys = CacheManager.getIdentifiedKeys();
            if (identifiedKeys == null || identifiedKeys.isEmpty()) {
                return;
            }
            for (String key : identifiedKeys) {
                // Only the part before the first '#' is used, both as the cache lookup key and as
                // the component key. For example, "alscNrInvoice_1#abc" becomes "alscNrInvoice_1".
                // A key with no '#', or with nothing after it, splits into one element and is
                // skipped.
                if (key.startsWith("alscNrInvoice")) {
                    String[] cacheKey = key.split("#");
                    if (cacheKey.length >= 2) {
                        key = cacheKey[0];
                        Object object = map.get(key);
                        // Only cached values that are maps are written back, and entries of any
                        // other type are ignored.
                        if (key != null && object instanceof Map)
                            writebackInvoice(key, (Map<String, Object>) object);
                    }
                }
            }
        } else {
            // Without identified keys, one fixed cache entry is written back to the component from
            // the last handled event.
            Object object = map.get("ALSC_INVOICE");
            if (object instanceof Map)
                writebackInvoice(componentKey, (Map<String, Object>) object);
        }
    }

    /**
     * Applies the same map to one component key twice: first through updateComponent, then through
     * writebackComponent.
     */
    public void writebackInvoice(String key, Map<String, Object> map) {
        getUltronPresenter().getWritebacker().updateComponent(key, map);
        getUltronPresenter().getWritebacker().writebackComponent(key, map);
    }
}
