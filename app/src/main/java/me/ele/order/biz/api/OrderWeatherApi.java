/*
 * Declares the request for one order's weather. User id and order id fill the path, the shard
 * value is sent in the X-Shard header, and the result is a Weather.
 */
package me.ele.order.biz.api;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header;
import me.ele.PathParam;
import me.ele.order.biz.model.Weather;

@ApiService
public interface OrderWeatherApi {

    @ApiPath("/bos/v1/users/{user_id}/orders/{order_id}/weather")
    retrofit2.ab<Weather> getWeather(@Header("X-Shard") String shard,
                                     @PathParam("user_id") String userId,
                                     @PathParam("order_id") String orderId);
}
