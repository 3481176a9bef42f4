/*
 * Common contract through which the Huawei, vivo and OPPO providers return a push registration id.
 */
package me.ele.android.widget.brand;

public interface PushIdProvider {
    String getPushId();
}
