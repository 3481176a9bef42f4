/*
 * Turns a web payment result link into an event bus post. execute maps the numeric pay result code
 * to a status word. buildResultParams packs that word with the merchant id and order number into a
 * map. execute then posts the map under the event name taken from the link.
 */
package me.ele.booking.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;
import me.ele.service.delivery.model.ParamsHolder;

@Params({":S{merchant_id}", ":S{merchant_order_no}", ":S{event_name}", ":i{pay_result_code}"})
@RouterAlias("eleme://web_pay_result")
public class WebPayResultRoute implements Executor2 {

    private static transient IpChange $ipChange;

    // Each constant carries the lowercase status word that event subscribers receive, so renaming
    // a constant does not change what is posted.
    public enum PayResultStatus {
        SUCCESS("success"), FAILED("failure"), CANCEL("cancel");
        private String status;

        PayResultStatus(String status) {
            this.status = status;
        }

        public String value() {
            return status;
        }
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31262")) {
            change.ipc$dispatch("31262", new Object[]{this, request});
            return;
        }
        int payResultCode = request.getInt("pay_result_code", 0);
        String merchantId = request.getString("merchant_id");
        String merchantOrderNo = request.getString("merchant_order_no");

        // CANCEL is the starting value, so any code other than 0, 1 or 2 reports cancel. A missing
        // code reads as 0 and reports failed: a link with no pay_result_code gives status failure.
        PayResultStatus payResultStatus = PayResultStatus.CANCEL;
        switch (payResultCode) {
            case 0:
                payResultStatus = PayResultStatus.FAILED;
                break;
            case 1:
                payResultStatus = PayResultStatus.SUCCESS;
                break;
            case 2:
                payResultStatus = PayResultStatus.CANCEL;
                break;
            default:
                break;
        }
        String eventName = request.getString("event_name");

        EventBusWrapper.getDefault().post(new ParamsHolder(eventName, buildResultParams(merchantId, merchantOrderNo, payResultStatus)));

    }

    private Map<String, Object> buildResultParams(String merchantId, String merchantOrderNo, PayResultStatus payResultStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31263")) {
            return (Map<String, Object>) change.ipc$dispatch("31263", new Object[]{this, merchantId, merchantOrderNo, payResultStatus});
        }
        // The keys mirror the incoming link's parameter names, except status, which holds the
        // enum's value string rather than the raw code.
        Map<String, Object> params = new HashMap<>();
        params.put("merchant_id", merchantId);
        params.put("merchant_order_no", merchantOrderNo);
        params.put("status", payResultStatus.value());
        return params;
    }
}
