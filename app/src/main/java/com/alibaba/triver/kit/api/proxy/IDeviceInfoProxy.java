package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** How capable the host rates this device. */
public interface IDeviceInfoProxy extends Proxiable {
    int getDeviceLevel();

    int getDeviceScore();
}
