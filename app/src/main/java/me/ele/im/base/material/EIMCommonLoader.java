/*
 * Contract for loading a RequestCommonBody, with results sent to the given EIMCommonCallBack.
 */
package me.ele.im.base.material;

public interface EIMCommonLoader {
    void load(RequestCommonBody body, EIMCommonCallBack callBack);
}
