/*
 * Request result callback: a string map on success, or a code and message on failure.
 */
package me.ele.service.account.model;

import java.util.Map;

public interface RequestCallback {

    public void onSuccess(Map<String, String> map);

    public void onFail(int ret, String error);
}
