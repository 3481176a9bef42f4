/*
 * Reports a social share or bind: source, network and network uid, or an error code.
 */
package me.ele.service.account;

public interface ShareCallback {

    void onSuccess(String sourceType, String snsType, String snsUid);

    void onFailure(String errorCode);
}
