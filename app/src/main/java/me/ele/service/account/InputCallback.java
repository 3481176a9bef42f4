/*
 * Reports, by user id string, whether a phone ended up bound or unbound.
 */
package me.ele.service.account;

public interface InputCallback {

    void onPhoneBound(String userId);

    void onPhoneUnbound(String userId);
}
