package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** What the performance tool's socket asks of the host. */
public interface IPerfToolSocketEventProxy extends Proxiable {
    void onCommitAppLaunchStat();

    void onClearUcHttpCache();
}
