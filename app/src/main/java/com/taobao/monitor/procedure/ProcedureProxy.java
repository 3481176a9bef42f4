/*
 * Wraps an IProcedure and forwards stage, property, biz and liveness calls to it. The setters
 * return the wrapper itself, so chained calls keep going through the proxy.
 */
package com.taobao.monitor.procedure;

import java.util.Map;

/**
 * Hands every call to the procedure it wraps; base() gives that procedure back.
 */
public class ProcedureProxy implements IProcedure {

    private final IProcedure base;

    public ProcedureProxy(IProcedure base) {
        // A null argument is replaced by IProcedure.DEFAULT, which every forwarded call then goes
        // to.
        this.base = base == null ? IProcedure.DEFAULT : base;
    }

    public IProcedure base() {
        return base;
    }

    @Override
    public IProcedure stage(String name, long timestamp) {
        base.stage(name, timestamp);
        // Returns this rather than the wrapped procedure's result, so a chain stays on the proxy.
        return this;
    }

    @Override
    public IProcedure addProperty(String key, Object value) {
        base.addProperty(key, value);
        return this;
    }

    @Override
    public IProcedure addBiz(String bizId, Map<String, Object> properties) {
        base.addBiz(bizId, properties);
        return this;
    }

    @Override
    public boolean isAlive() {
        return base.isAlive();
    }
}
