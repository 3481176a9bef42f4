/*
 * Screen for editing an order's phone, remark and invoice. Each onResume loads the order state
 * with loadShopInfo and passes it to the three views through showOrderInfo. If the server returns
 * alert text, it is shown as a toast and the screen closes. An InvoiceSelectEvent submits the
 * chosen invoice header and tax number as an INVOICE update. On success the order is reloaded, so
 * the views show the saved values.
 */
package me.ele.order.ui.modify;

import android.os.Bundle;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.Callback2;
import me.ele.ExtraKey;
import me.ele.InvoiceSelectEvent;
import me.ele.ResultCallback;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.api.ModifyOrderApi;
import me.ele.order.biz.model.OrderStatus3;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyOrderInfoActivity extends ContentLoadingActivity {
    public static final String ORDER_ID = "order_id";
    @BindView(R.id.snackbar_text)
    protected OrderInvoiceView invoiceView;
    /**
     * Injected under the order_id extra key. Every load and every submit on this screen sends it.
     */
    @Inject
    @ExtraKey(name = "order_id")
    protected String orderId;
    @Inject
    protected OrderBizApi orderService;
    @BindView(R.id.text_image)
    protected PhoneNumberView phoneNumberView;
    @BindView(R.id.live_text)
    protected OrderRemarkView remarkView;
    @Inject
    protected UserService session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改订单信息");
        setContentView(R.layout.od_activity_modify_order_info);
    }

    private void loadOrderInfo() {
        Callback2 callback = new ResultCallback<OrderStatus3>() {
            @Override
            protected void onSuccess(OrderStatus3 data) {
                super.onSuccess(data);
                ModifyOrderInfoActivity.this.showOrderInfo(data, ModifyOrderInfoActivity.this.orderId);
                // The views are bound before this check. Any non-empty alert text therefore shows
                // for 2000 ms and closes the screen right after the data is displayed.
                if (StringUtils2.isNotEmpty(data.getAlertText())) {
                    NaiveToast.make(ModifyOrderInfoActivity.this.getActivity(), data.getAlertText(), 2000).show();
                    ModifyOrderInfoActivity.this.finish();
                }
            }
        };
        callback.bind(this);
        this.orderService.loadShopInfo(this.session.getUserId(), this.orderId, callback);
    }

    public void showOrderInfo(OrderStatus3 data, String orderId) {
        this.phoneNumberView.bindData(data, orderId);
        this.remarkView.bindData(data, orderId);
        this.invoiceView.bindData(data, orderId);
    }

    public void onEvent(InvoiceSelectEvent event) {
        // putOpt skips null values, so a missing header or tax number is left out of the JSON
        // instead of being sent as null. The JSONException catch only logs, and the request is
        // still sent with whatever keys were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("tax_header", event.getInvoice().getInvoicePayTo());
            jsonObject.putOpt("tax_number", event.getInvoice().getTaxNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback2 callback = new ResultCallback<Void>() {
            @Override
            protected void onSuccess(Void data) {
                // Reloading after a successful save makes the views show the server's stored
                // invoice.
                ModifyOrderInfoActivity.this.loadOrderInfo();
            }
        };
        callback.bind(this);
        this.orderService.submitReport(this.session.getUserId(), this.orderId, new ModifyOrderApi.ModifyOrderRequest(jsonObject.toString(), ModifyOrderApi.UpdateType.INVOICE), callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the order every time the screen returns to
        // the foreground.
        loadOrderInfo();
    }
}
