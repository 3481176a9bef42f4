/*
 * Declares an order request whose string result arrives through a callback.
 */
package me.ele.order.biz;

import me.ele.ApiService;

@ApiService
public interface OrderRequestApi {

    void request(String params, String notList, OrderBizErrorCallback<String> callback);

}
