/*
 * A BridgeExtension with three snapshot handlers: saveSnapshot and deleteSnapshot take an App and
 * strings, and getSnapshotConfig takes an App and a BridgeCallback. Every handler returns null,
 * the lifecycle hooks are empty and permit() yields null rather than a Permission.
 */
package com.alibaba.ariver.jsapi.resource;

import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;

public class SnapshotBridgeExtension implements BridgeExtension {

    public Object saveSnapshot(App p0, String p1, String p2) { return null; }

    public Object deleteSnapshot(App p0, String p1) { return null; }

    public Object getSnapshotConfig(App p0, BridgeCallback p1) { return null; }

    @Override
    public void onInitialized() { }

    @Override
    public void onFinalized() { }

    @Override
    public Permission permit() { return null; }
}
