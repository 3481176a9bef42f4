// Stand-in for the mini-app kernel's API (com.alibaba.ariver.kernel.api.track): the kernel is not had here.
package com.alibaba.ariver.kernel.api.track;

import com.alibaba.ariver.kernel.api.node.Node;
import java.util.Map;

public interface EventTracker {

    Event stub(Node node, String key);

    Event cost(Node node, String key, long cost);

    Event error(Node node, String errorCode, String errorMsg);

    Event whiteScreen(Node node, String tag, String errPageTag, Map<String, Object> params);

    Event interceptLoad(Node node, String errPageTag, Map<String, Object> params);

    void event(Node node, Event e);

    void addAttr(Node node, String key, String value);

    void logPageAbnormal(Node node);
}
