/*
 * Stand-in for the ad SDK's error value (com.bytedance.sdk.openadsdk): a code and a message.
 */
package com.bytedance.sdk.openadsdk;

public abstract class CSJAdError {

    public abstract int getCode();

    public abstract String getMsg();
}
