package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/** Sends the container's user-track events; the host sets it. */
public interface ITriverMonitorProxy extends Proxiable {

    void customAdvance(String eventId, String pageName, String arg1, String arg2, String arg3,
                       Map<String, String> args, Map<String, Object> runtimeInfo);
}
