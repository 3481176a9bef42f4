package me.ele.newretail.submit.biz.invoice;

import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.echeckout.placeorder.api.AlscPlaceOrderLauncher;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.subpage.invoice.InvoiceTextHolder;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.util.RetailLogUtils;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.booking.model.Invoice;

@Routable
@RouterAlias("eleme://retail_order_invoices")
public class InvoiceRouteHandler implements RouteHandler {

    private static transient IpChange $ipChange;

    private static final String TAG = "RetailInvoiceRoute";

    static {
        ReportUtil.addClassCallTime(1309814912);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest uriRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16300")) {
            ipChange.ipc$dispatch("16300", new Object[]{this, uriRequest});
            return;
        }
        try {
            RetailLogUtils.info(TAG, "invoke " + "scheme=" + uriRequest);
            // The request's context is needed to open the sub-page; without it the route ends
            // after logging.
            if (uriRequest == null || uriRequest.getContext() == null) {
                RetailLogUtils.error(TAG, "invoke null pointer " + "scheme=" + uriRequest);
                return;
            }
            // The component key comes from the route parameters and is captured by the callback
            // for its writes.
            final String componentKey = uriRequest.getString("dynamicComponentKey");
            RetailLogUtils.info(TAG, "invoke " + "data=" + uriRequest.toString() + " componentKey=" + componentKey);
            RetailLogUtils.infoWithReport(TAG, "invoke " + "data=" + uriRequest.toString() + " componentKey=" + componentKey);


            PlaceOrderApi api = AlscPlaceOrderLauncher.getPresenter(uriRequest);
            // Stays empty when the component has no fields, so the holder then starts without an
            // invoice id.
            String invoiceId = "";
            JSONObject jsonObject = api.getWritebacker().queryViewComponentFields(componentKey);
            if (jsonObject != null) {
                invoiceId = jsonObject.getString("invoiceId");
            }
            if (api != null) {
                InvoiceTextHolder holder = new InvoiceTextHolder(invoiceId);
                // The callback reaches the api only through this weak reference, so it does not
                // keep the api strongly reachable.
                WeakReference<PlaceOrderApi> apiRef = new WeakReference<PlaceOrderApi>(api);
                api.getSubpageApi().open(uriRequest.getContext(), holder, new ValueCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(306713869);
                        ReportUtil.addClassCallTime(2046855177);
                    }

                    @Override // android.webkit.ValueCallback
                    public void onReceiveValue(Object obj) {
                        // The cast expects the sub-page to deliver an Invoice or null.
                        handleInvoice((Invoice) obj);
                    }

                    public void handleInvoice(Invoice invoice) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "16275")) {
                            ipChange.ipc$dispatch("16275", new Object[]{this, invoice});
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        // A null result means no invoice: the fields are cleared and a fixed
                        // placeholder text is set. The non-null branch does not set
                        // "placeholderText", and it adds "invoiceType" only when the invoice has a
                        // type.
                        if (invoice == null) {
                            map.put("taxNumber", "");
                            map.put("invoicePayTo", "");
                            map.put("invoiceId", "");
                            map.put("placeholderText", "不需要开发票");
                            map.put("invoiceType", "");
                        } else {
                            map.put("taxNumber", invoice.getTaxNumber());
                            map.put("invoicePayTo", invoice.getInvoicePayTo());
                            map.put("invoiceId", invoice.getId());
                            if (invoice.getType() != null) {
                                map.put("invoiceType", invoice.getType().getType());
                            }
                        }
                        PlaceOrderApi api = apiRef.get();
                        // Update first, then write back, the same order the input handler uses
                        // when the event data has no writeback map.
                        api.getWritebacker().updateComponent(componentKey, map);
                        api.getWritebacker().writebackComponent(componentKey, map);
                        // The cache is written only for a chosen invoice, so a null result leaves
                        // any earlier "ALSC_INVOICE" entry in place.
                        if (invoice != null) {
                            Map<String, Object> writeBackMap = new HashMap<>();
                            writeBackMap.put("taxNumber", invoice.getTaxNumber());
                            writeBackMap.put("invoicePayTo", invoice.getInvoicePayTo());
                            writeBackMap.put("invoiceId", invoice.getId());
                            if (invoice.getType() != null) {
                                writeBackMap.put("invoiceType", invoice.getType().getType());
                            }

                            CheckoutCache.getInstance()
                                    .putParamInAllSteps("ALSC_INVOICE", writeBackMap);
                        }
                    }
                });
                // Runs right after the open call, without waiting for the sub-page result.
                api.getPopupPresenter().dismiss();
            }
        } catch (Exception e) {
            // Any exception in the route is only logged.
            RetailLogUtils.error(TAG, "invoke error, " + "e=" + e);
        }
    }
}
