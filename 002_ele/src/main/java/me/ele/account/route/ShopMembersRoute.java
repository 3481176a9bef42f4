/*
 * Forwards the shop-members deep link to the SHOP_MEMBERSHIP booking scheme, building it from the
 * incoming URL plus the userId parameter that @Params declares.
 */
package me.ele.account.route;

import me.ele.BookingScheme;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.UrlRouter;

/**
 * 跳转到店铺会员；传入参数 userId。
 */
@Params(value = ":S{userId}+")
@Route(value = "eleme://shop_members")
public class ShopMembersRoute implements RouteHandler {
    @Override
    public void handle(UrlRouter router) throws Exception {
        BookingScheme.SHOP_MEMBERSHIP.schemeBuilder(router.getUrl(), router.getParam("userId")).open();
    }
}
