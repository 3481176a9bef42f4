/*
 * On success it carries the phone number and a message; on failure it carries a result code, an
 * error code and a message.
 */
package me.ele.im.uikit;

/**
 * 留资手机号提交或修改的结果。
 */
public interface EIMLeaveInfoPhoneCallback {

    void onSuccess(String phone, String message);

    void onFail(int resultCode, String errorCode, String errorMessage);
}
