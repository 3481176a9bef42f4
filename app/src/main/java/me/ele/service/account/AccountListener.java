/*
 * Two-way outcome callback: a type string on success, an error string on failure.
 */
package me.ele.service.account;

public interface AccountListener {

    void onSuccess(String type);

    void onFailure(String error);
}
