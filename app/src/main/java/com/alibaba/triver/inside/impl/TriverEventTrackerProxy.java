/*
 * stub takes a node and an event name and returns null.
 */
package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;

public class TriverEventTrackerProxy {

    public Event stub(Node node, String eventName) { return null; }
}
