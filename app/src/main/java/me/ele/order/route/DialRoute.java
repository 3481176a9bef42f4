/*
 * Handles the dial route by choosing how to start contact for an order. execute reads the order
 * id, the phone numbers and the flags from the request, then branches on
 * ContactHelper.isCallEnabled(). The enabled path calls callRiderPhone or showContactDialog. The
 * disabled path calls callPhoneWithBizType, which also needs owner_phone and takes the biz type,
 * or falls back to showNewContactDialog. All of the work is delegated to the ContactHelper
 * instance, and the route keeps no state of its own.
 */
package me.ele.order.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;
import me.ele.order.utils.ContactHelper;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://dial")
@RouteKeys(names = {":S{order_id}", ":S{phone}", ":B{is_old}", ":B{is_shop}", ":B{is_ninja}", ":S{owner_phone}"})
public class DialRoute implements RouteHandler {
    private static transient IpChange $ipChange = null;
    private static final String IS_NINJA_KEY = "is_ninja";
    private static final String IS_OLD_KEY = "is_old";
    private static final String IS_SHOP_KEY = "is_shop";
    private static final String ORDER_BIZ_TYPE_KEY = "order_biz_type";
    private static final String OWNER_PHONE_KEY = "owner_phone";
    private static final String PHONE_KEY = "phone";

    static {
        ReportUtil.addClassCallTime(-1855736022);
        ReportUtil.addClassCallTime(96549022);
    }

    // Uses two flows depending on ContactHelper.isCallEnabled(). Both fall back to the plain phone
    // when the order is not a ninja order or a required id is empty.
    @Override // me.ele.router.RouteHandler
    public void execute(UriRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39376")) {
            ipChange.ipc$dispatch("39376", new Object[]{this, request});
            return;
        }
        String orderId = request.getString("order_id");
        String phone = request.getString("phone");
        // Each flag defaults to false when it is absent, so a request without is_ninja always ends
        // in one of the two contact-dialog calls.
        boolean isOld = request.getBoolean(IS_OLD_KEY, false);
        boolean isShop = request.getBoolean(IS_SHOP_KEY, false);
        boolean isNinja = request.getBoolean(IS_NINJA_KEY, false);
        // This is -1 when the request has no biz type. It is forwarded only on the callPhoneWithBizType
        // path.
        int orderBizType = request.getInt(ORDER_BIZ_TYPE_KEY, -1);
        if (ContactHelper.getInstance().isCallEnabled()) {
            if (!isNinja || !StringUtils2.isNotEmpty(orderId)) {
                ContactHelper.getInstance().showContactDialog(request.getContext(), phone);
                return;
            }
            // The last argument is the negation of is_shop. is_shop=true passes false, and a
            // missing is_shop passes true.
            ContactHelper.getInstance().callRiderPhone(request.getContext(), orderId, phone, isOld, isShop ? false : true);
            return;
        }
        String ownerPhone = request.getString(OWNER_PHONE_KEY);
        // Unlike the enabled path, this one also needs a non-empty owner_phone. For example,
        // is_ninja=true with order_id "123" and no owner_phone leads to showNewContactDialog.
        if (!isNinja || !StringUtils2.isNotEmpty(orderId) || !StringUtils2.isNotEmpty(ownerPhone)) {
            ContactHelper.getInstance().showNewContactDialog(request.getContext(), phone);
        } else {
            // The biz type is passed exactly as read, so a missing value arrives as -1.
            ContactHelper.getInstance().callPhoneWithBizType(request.getContext(), orderId, ownerPhone, phone, isOld, isShop ? false : true, orderBizType);
        }
    }
}
