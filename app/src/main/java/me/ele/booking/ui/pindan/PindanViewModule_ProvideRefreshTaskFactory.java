/*
 * Factory that forwards each get call to PindanViewModule.provideRefreshTask, which fetches the
 * task as a scoped activity service. Nothing is cached. The constructor's assert rejects a null
 * module only with assertions enabled.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class PindanViewModule_ProvideRefreshTaskFactory implements Factory<PindanRefreshTask> {
    private final PindanViewModule module;

    public PindanViewModule_ProvideRefreshTaskFactory(PindanViewModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanRefreshTask get() {
        return provideRefreshTask();
    }

    public PindanRefreshTask provideRefreshTask() {
        return this.module.provideRefreshTask();
    }

    public static Factory<PindanRefreshTask> create(PindanViewModule module) {
        return new PindanViewModule_ProvideRefreshTaskFactory(module);
    }
}
