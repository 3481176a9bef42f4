/*
 * One static factory, create, that takes a BridgeCallback and returns an untyped Object.
 */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;

public class Workflow {

    public static Object create(BridgeCallback p0) { return null; }
}
