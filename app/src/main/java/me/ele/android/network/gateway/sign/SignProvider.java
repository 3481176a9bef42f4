/*
 * Security header values that SignInterceptor copies into each request when non-empty.
 */
package me.ele.android.network.gateway.sign;

public interface SignProvider {

    String getSign();

    String getMiniWua();

    String getWua();

    String getUmt();

    String getSgext();

    String getBxVersion();
}
