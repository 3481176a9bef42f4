package com.alibaba.wireless.aliprivacy;

import java.util.Map;

/** Told the status of each permission after the app asked for them. */
public interface PermissionRequestListener {
    void onResult(int requestType, Map<String, AuthStatus> statuses);
}
