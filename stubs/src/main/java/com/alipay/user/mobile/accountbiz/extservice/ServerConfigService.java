// Stand-in for the wallet's server config service that the account module asks (com.alipay.user.mobile.accountbiz.extservice.ServerConfigService).
package com.alipay.user.mobile.accountbiz.extservice;

public interface ServerConfigService {
    String getConfig(String key);
}
