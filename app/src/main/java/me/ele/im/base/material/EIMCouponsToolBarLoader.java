/*
 * Contract for loading coupon toolbar data, with results sent to EIMCouponsCallBack.
 */
package me.ele.im.base.material;

public interface EIMCouponsToolBarLoader {
    void load(RequestCouponsBody requestBody,EIMCouponsCallBack callBack);
}
