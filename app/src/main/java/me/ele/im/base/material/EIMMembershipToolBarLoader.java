/*
 * Contract for loading membership toolbar data, with results sent to EIMMembershipCallBack.
 */
package me.ele.im.base.material;

public interface EIMMembershipToolBarLoader {
    void load(RequestMembershipBody requestBody, EIMMembershipCallBack callBack);
}
