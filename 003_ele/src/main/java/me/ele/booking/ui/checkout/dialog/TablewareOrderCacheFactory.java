/*
 * Wraps TablewareDialogModule.provideOrderCache as a Factory of OrderCache. Each get call
 * delegates to the module, so every request repeats the module's registry lookup.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class TablewareOrderCacheFactory implements Factory<OrderCache> {
    private final TablewareDialogModule module;

    @Override
    public Object get() {
        return provideOrderCache();
    }

    public TablewareOrderCacheFactory(TablewareDialogModule module) {
        // This check runs only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public OrderCache provideOrderCache() {
        return this.module.provideOrderCache();
    }

    public static Factory<OrderCache> create(TablewareDialogModule module) {
        return new TablewareOrderCacheFactory(module);
    }
}
