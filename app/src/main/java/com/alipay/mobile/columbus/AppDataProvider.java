package com.alipay.mobile.columbus;

/**
 * Supplies the host app's identity to the questionnaire SDK. The host sets it through
 * ColumbusService.setAppDataProvider; every value is read again on each use.
 */
public interface AppDataProvider {
    String getProductId();

    String getProductVersion();

    String getAppkey();

    String getUtdid();

    String getCurrentUserId();
}
