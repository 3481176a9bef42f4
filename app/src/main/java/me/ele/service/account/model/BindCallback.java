/*
 * Returns user info as a string map, or a user type and auth key on error.
 */
package me.ele.service.account.model;

import java.util.Map;

public interface BindCallback {

    void onSuccess(Map<String, String> userInfo);

    void onError(int userType, String authKey);
}
