/*
 * Response whose data is a list of StoreCart, reusing the status fields of BaseResponse2.
 */
package me.ele.newretail.channel.response;

import me.ele.newretail.mist.cart.StoreCart;

import java.io.Serializable;
import java.util.List;

public class ListResponse extends BaseResponse2 implements Serializable {
    public List<StoreCart> data;
}
