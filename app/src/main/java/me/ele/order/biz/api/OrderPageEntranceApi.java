/*
 * Fetches the order page's entrance switches for one city, passed as a city id query value.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.QueryParam;
import me.ele.order.biz.model.OrderSwitches;

@ApiService
public interface OrderPageEntranceApi {
    @ApiPath("/bos/v2/order_page_entrance")
    retrofit2.ab<OrderSwitches> getOrderPageEntrance(@QueryParam("city_id") String cityId);
}
