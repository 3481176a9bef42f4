/*
 * Supplies an AppCompatActivity to the injection graph by passing each get() call on to
 * SearchMenuModule.provideActivity, so this factory keeps no instance of its own.
 */
package me.ele.shopping.ui.shops.cate;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;

public final class ModuleActivityFactory implements Factory<AppCompatActivity> {
    private final SearchMenuModule module;

    static final /* synthetic */ boolean $assertionsDisabled = (!ModuleActivityFactory.class.desiredAssertionStatus());

    public ModuleActivityFactory(SearchMenuModule module) {
        // A null module throws AssertionError only when assertions are enabled. With them
        // disabled, the null is stored and the failure moves to the first provideActivity call.
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public AppCompatActivity get() {
        return provideActivity();
    }

    public AppCompatActivity provideActivity() {
            return module.provideActivity();
    }

    public static Factory<AppCompatActivity> create(SearchMenuModule module) {
            return new ModuleActivityFactory(module);
    }
}
