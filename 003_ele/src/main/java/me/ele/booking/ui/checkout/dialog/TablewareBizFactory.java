/*
 * Adapts TablewareDialogModule.provideBiz to a Factory of CheckoutManager. get and provideBiz both
 * delegate to the module on every call and keep no cached value.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class TablewareBizFactory implements Factory<CheckoutManager> {
    private final TablewareDialogModule module;

    @Override
    public Object get() {
        return provideBiz();
    }

    public TablewareBizFactory(TablewareDialogModule module) {
        assert module != null;
        this.module = module;
    }

    public CheckoutManager provideBiz() {
        return this.module.provideBiz();
    }

    public static Factory<CheckoutManager> create(TablewareDialogModule module) {
        return new TablewareBizFactory(module);
    }
}
