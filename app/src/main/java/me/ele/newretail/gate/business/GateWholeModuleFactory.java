/*
 * Dagger factory that hands out ActionApi by passing each get or createService call to the wrapped
 * GateWholeModule's provideBizService, caching nothing itself.
 */
package me.ele.newretail.gate.business;

import dagger.internal.Factory;

import me.ele.newretail.common.biz.contract.ActionApi;

public final class GateWholeModuleFactory implements Factory {
    private static final boolean $assertionsDisabled = (!GateWholeModuleFactory.class.desiredAssertionStatus());
    private final GateWholeModule module;

    @Override
    public Object get() {
        return createService();
    }

    public GateWholeModuleFactory(GateWholeModule module) {
        // A null module throws AssertionError only when assertions are enabled; otherwise null is
        // stored and the first createService call throws NullPointerException.
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public ActionApi createService() {
        return this.module.provideBizService();
    }

    public static Factory<ActionApi> create(GateWholeModule module) {
        return new GateWholeModuleFactory(module);
    }
}
