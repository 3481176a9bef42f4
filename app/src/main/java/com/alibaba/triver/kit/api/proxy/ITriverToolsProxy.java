package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Tells whether the developer tools are attached; the host sets it. */
public interface ITriverToolsProxy extends Proxiable {

    boolean isToolsOpen();
}
