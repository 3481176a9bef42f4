// Stand-in for the mini-app kernel's monitor (com.alibaba.ariver.app.api.monitor): the kernel is not had here.
package com.alibaba.ariver.app.api.monitor;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/** The kernel's monitor: flow, error and behaviour logs of a mini-app, set by the host through RVProxy. */
public interface RVMonitor extends Proxiable {
    void flowLog(String type, String msg, String group, String appId, String pageUrl, Map<String, Object> extra);

    void errorLog(String type, String msg, String group, String appId, String pageUrl, Map<String, Object> extra);

    void error(Page page, String type, String title, String msg, Map<String, Object> params, Map<String, Object> extra);

    void behavior(Page page, String type, Map<String, Object> params, Map<String, Object> extra, Object callback);

    void event(String eventId, String bizType, int level, Map<String, String> extraData);
}
