/*
 * Adds a success hook carrying a business flag, result code, message and data string.
 */
package com.taobao.taopai.business.publish.interfaces;

public interface IPostVideoCallBack extends BaseCallBack {

    void onSuccess(boolean businessSuccess, String resultCode, String resultMessage, String data);

}
