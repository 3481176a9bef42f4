/*
 * Invoice helper used as an application-scoped instance from BaseApplication.getInstance. It reads
 * the invoice medium from a component's "invoice" field. It also posts the chosen invoice's
 * header, tax number and id back to checkout through a WritebackActionCodeEvent on the event bus.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.service.booking.model.Invoice;

@Singleton
public class InvoiceHelper {

    public static InvoiceHelper getInstance() {
        return BaseApplication.getInstance(InvoiceHelper.class);
    }

    /**
     * Returns 0 whenever the component, its fields, the invoice object or the invoiceMedium key is
     * missing, so 0 also stands for unknown.
     */
    public int getInvoiceMedium(IDMComponent component) {
        if (component != null && component.getFields() != null && component.getFields().containsKey("invoice")) {
            JSONObject invoiceObject = component.getFields().getJSONObject("invoice");
            if (invoiceObject != null && invoiceObject.containsKey("invoiceMedium")) {
                return invoiceObject.getIntValue("invoiceMedium");
            }
        }
        return 0;
    }

    public void writebackInvoice(String componentKey, Invoice invoice) {
        // 这里需要写回元数据
        WritebackActionCodeEvent writebackActionCodeEvent = new WritebackActionCodeEvent();
        // A null invoice becomes an empty Invoice, so the three keys are still written back with
        // its values instead of being skipped.
        if (invoice == null) {
            invoice = new Invoice();
        }
        // An empty or null key falls back to the notes component key.
        if (StringUtils2.isEmpty(componentKey)) {
            componentKey = "elemeCheckoutNotes_elemeCheckoutNotes";
        }
        writebackActionCodeEvent.writeback("invoiceHeader", invoice.getInvoicePayTo());
        writebackActionCodeEvent.writeback("invoiceTaxNumber", invoice.getTaxNumber());
        writebackActionCodeEvent.writeback("invoiceId", invoice.getId());
        writebackActionCodeEvent.setComponentKey(componentKey);
        EventBusWrapper.getDefault().post(writebackActionCodeEvent);
    }

    /**
     * A null component posts nothing, whereas the key overload always posts.
     */
    public void writebackInvoice(IDMComponent component, Invoice invoice) {

        if (component == null) {
            return;
        }
        writebackInvoice(component.getKey(), invoice);
    }


}
