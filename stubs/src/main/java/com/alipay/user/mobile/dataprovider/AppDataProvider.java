/*
 * Stand-in for the sign-in SDK's host data hook (com.alipay.user.mobile.dataprovider.AppDataProvider):
 * what the host app hands the SDK about itself, read again on each use.
 */
package com.alipay.user.mobile.dataprovider;

public interface AppDataProvider {
    String getAppKey();

    String getChannel();

    String getSdkId();

    String getSdkVersion();
}
