/*
 * Reports an auth outcome: a user id string on success, otherwise an error code.
 */
package me.ele.service.account;

public interface AuthCallback2 {

    void onSuccess(String userId);

    void onFailure(String errorCode);

}
