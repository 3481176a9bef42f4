package me.ele.service.account.model;

import java.util.Map;

/**
 * Returns the token as a string map on success, otherwise an error code.
 */
public interface TokenCallback {

    void onSuccess(Map<String, String> tokenJson);

    void onError(String errorCode);
}
