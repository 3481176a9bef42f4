/*
 * Opens an order detail page, either as the native wm_order_detail page or as an H5 page whose
 * address comes from a remote experiment, and then logs which one was chosen. Legacy orders,
 * detected from bits of the numeric order id, always go to the native page. So does any case where
 * the experiment returns nothing.
 */
package me.ele.order.route;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.base.utils.AppUtils2;
import me.ele.jvsabtest.JarvisTools;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

@Route
@RouterAlias("eleme://order")
@Params({":S{order_id}+", ":S{shop_id}", ":B{is_old}", ":i{pay_result_code}"})
public class OrderDetailRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        String orderId = request.getString("order_id");
        String restaurantId = request.getString("shop_id");
        boolean isOld = request.getBoolean("is_old", false);
        int payResultCode = request.getInt("pay_result_code", 0);
        boolean isOldOrder = isLegacyOrder(orderId);
        String type = "new";
        // type and targetUrl start at the native values and are replaced only in the H5 branch;
        // both feed the tracking event below.
        String targetUrl = DEFAULT_URL;
        // The environment argument is "ppe" on PPE builds and "prod" otherwise. A null result
        // leaves exprimentUrl empty, which selects the native page.
        Object exprimentUrlObj = JarvisTools.activatedExprimentByCodeNew(
                EXPRIMENT_NEW_ORDER_DETAIL_SWITCH, AppUtils2.isPpe() ? "ppe" : "prod", "");
        String exprimentUrl = "";
        if (exprimentUrlObj != null) {
            exprimentUrl = String.valueOf(exprimentUrlObj);
        }
        //如果是老订单，或者在线配置开关为空，均跳转native
        if (isOldOrder || TextUtils.isEmpty(exprimentUrl)) {
            // The same id is sent under two keys, orderId and alscOrderId.
            RouteRequest.newBuilder(request.getContext(), DEFAULT_URL)
                    .withParam("orderId", orderId)
                    .withParam("alscOrderId", orderId)
                    .open();
        } else {
            type = "h5";
            targetUrl = exprimentUrl;
            // The order id is joined with "&" directly onto the experiment URL, while the
            // targetUrl logged below is the URL without this suffix.
            RouteRequest.newBuilder(request.getContext(), "eleme://web")
                    .withParam("url", exprimentUrl + "&order_id=" + orderId)
                    .open();
        }
        //埋点，访问新老页统计
        HashMap<String, Number> values = new HashMap<>();
        values.put("value", 1);
        HashMap<String, String> dimens = new HashMap<>();
        dimens.put("code", type);
        dimens.put("enable", "1");
        HashMap<String, Object> detailMaps = new HashMap<>();
        detailMaps.put("orderId", orderId);
        detailMaps.put("scheme", targetUrl);
        // Each route call logs one event with value 1, code "new" or "h5", and the order id and
        // chosen scheme as details.
        APFAnswers.getInstance().trackWebImageWithBuilder(OLD_ORDER_SWITCH_NEW_EVENTID, values, dimens, detailMaps, "waimai", LogLevel2.Error);


    }

    // Returns true only when orderId parses as a long whose binary form has at least 19 digits and
    // whose bits 9 and 8, counting from 0 at the right, read "01". For example, 262144 is a 1
    // followed by 18 zeros, giving 19 digits and bits "00", so it returns false. 262400 = 262144 +
    // 256 sets bit 8, giving "01", so it returns true.
    public static boolean isLegacyOrder(String orderId) {
        try {
            // A negative long gives a 64-digit two's-complement string, so it always passes the
            // length check.
            String bitString = Long.toBinaryString(Long.parseLong(orderId));
            int size = bitString.length();
            if (size < 19) {
                return false;
            }
            if ("01".equals(bitString.substring(size - 10, size - 8))) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static final String DEFAULT_URL = "eleme://wm_order_detail";
    private static final String EXPRIMENT_NEW_ORDER_DETAIL_SWITCH = "android_new_order_detail_switch_h5";
    private static final String OLD_ORDER_SWITCH_NEW_EVENTID = "wm_old_order_switch";
}
