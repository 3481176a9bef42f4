/*
 * Turns the web payment result link into a named event on the default EventBus2. The event carries
 * the merchant id, the merchant order number and a status string derived from the numeric result
 * code.
 */
package me.ele.booking.route;

import java.util.HashMap;
import java.util.Map;

import me.ele.NamedEvent;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.UrlRouter;
import me.ele.base.EventBus2;

/**
 * Posts the web payment result as an event named by the route's event_name.
 */
@Params(value = {":S{merchant_id}", ":S{merchant_order_no}", ":S{event_name}", ":i{pay_result_code}"})
@Route(value = "eleme://web_pay_result")
public class WebPayResultRoute implements RouteHandler {
    @Override
    public void handle(UrlRouter urlRouter) throws Exception {

        int payResultCode = urlRouter.getInt("pay_result_code", 0);
        String merchantId = urlRouter.getString("merchant_id");
        String merchantOrderNo = urlRouter.getString("merchant_order_no");

        PayStatus status;
        // Code 0 or a missing code gives failure, 1 gives success, and 2 or any other number gives
        // cancel; for example, code 7 posts status cancel.
        switch (payResultCode) {
            case 0:
                status = PayStatus.FAILED;
                break;
            case 1:
                status = PayStatus.SUCCESS;
                break;
            case 2:
                status = PayStatus.CANCEL;
                break;
            default:
                status = PayStatus.CANCEL;
        }
        // The event name is taken as given from the link, with no default supplied here when it is
        // absent.
        String eventName = urlRouter.getString("event_name");
        EventBus2.getDefault().post(new NamedEvent(eventName, buildResultParams(merchantId, merchantOrderNo, status)));
    }

    private Map<String, Object> buildResultParams(String merchantId, String merchantOrderNo, PayStatus status) {
        Map<String, Object> params = new HashMap<>();
        params.put("merchant_id", merchantId);
        params.put("merchant_order_no", merchantOrderNo);
        params.put("status", status.value());
        return params;
    }

    // Each status carries the lowercase string placed under the status key of the posted map.
    public enum PayStatus {
        SUCCESS("success"),
        FAILED("failure"),
        CANCEL("cancel");

        private String status;

        PayStatus(String status) {
            this.status = status;
        }

        public String value() {
            return status;
        }

    }
}
