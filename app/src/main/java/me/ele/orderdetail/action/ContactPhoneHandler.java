/*
 * Routes a contact request from the order detail page to ContactHelper. The contactType value
 * chooses merchant or rider, and then the xiaomi and ninja flags choose how the call is made. All
 * inputs come from the route request, and absent boolean parameters default to false.
 */
package me.ele.orderdetail.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.order.biz.OrderService;
import me.ele.order.utils.ContactHelper;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Params(":S{orderId}")
@RouterAlias("eleme://wm_order_detail_contact_phone")
public class ContactPhoneHandler extends OrderEventRouteHandler {
    private static transient IpChange $ipChange;

    private static final String CONTACT_MERCHANT = "contactMerchant";
    private static final String CONTACT_RIDER = "contactRider";
    protected OrderService orderService = BaseApplication.getInstance(OrderService.class);

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "914")) {
            ipChange.ipc$dispatch("914", new Object[]{this, request});
            return;
        }
        super.execute(request);
        if (request == null || request.getContext() == null) {
            return;
        }

        // isBuyerRiderInfoFetched takes its value from the isOldOrder parameter, not from a
        // parameter of its own name.
        boolean needContactShopXiaomi = request.getBoolean("contact_merchant_via_xiaomi", false);
        boolean isNinja = request.getBoolean("is_ninja", false);
        boolean isBuyerRiderInfoFetched = request.getBoolean("isOldOrder", false);
        String buyerPhone = request.getString("buyer_phone");
        String shopPhone = request.getString("restaurant_phone");
        String riderPhone = request.getString("rider_phone");
        String contactType = request.getString("contactType");


        // contactType is matched without regard to case. A null or unknown value matches neither
        // branch, so the route does nothing.
        if (CONTACT_MERCHANT.equalsIgnoreCase(contactType)) {  // 如果contactType是contactMerchant，拨打商家电话
            // The xiaomi flag is checked before isNinja, so when both are true, callShopPhone is
            // the call made.
            if (needContactShopXiaomi) {    // 小秘号拨打电话
                ContactHelper.getInstance().callShopPhone(request.getContext(), orderId, isNinja, isBuyerRiderInfoFetched, buyerPhone, shopPhone, false);
            } else if (isNinja) {
                // Ninja orders without the xiaomi flag go through callPhoneWithType with the shop
                // phone and a final argument of false.
                ContactHelper.getInstance().callPhoneWithType(request.getContext(), orderId, buyerPhone, shopPhone, isBuyerRiderInfoFetched, false);
            } else {    // 直接拨打商家电话号码
                ContactHelper.getInstance().showNewContactDialog(request.getContext(), shopPhone);
            }
        } else if (CONTACT_RIDER.equalsIgnoreCase(contactType)) { // 如果contactType是contactRider，拨打配送员电话
            if (isNinja) {
                // Same call as the merchant ninja case, but with riderPhone and a final argument
                // of true instead of false.
                ContactHelper.getInstance().callPhoneWithType(request.getContext(), orderId, buyerPhone, riderPhone, isBuyerRiderInfoFetched, true);
            } else {
                ContactHelper.getInstance().showNewContactDialog(request.getContext(), riderPhone);
            }
        }
    }

}
