/*
 * Four plain constants with no fields or methods; ordinals follow declaration order.
 */
package me.ele.echeckout.placeorder.biz.subpage;

public enum CheckoutDefaultType {

    STORE_DEFAULT, PLATFORM_DEFAULT, USER_CUSTOM, RECOMMANDED;
}
