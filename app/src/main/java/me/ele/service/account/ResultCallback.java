/*
 * Delivers one result string tagged with a result type string.
 */
package me.ele.service.account;

public interface ResultCallback {
    void onResult(String resultType, String result);
}
