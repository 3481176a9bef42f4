/*
 * Dagger factory that returns CommentListModule.provideActivity on each get(); create() is a
 * static alternative to the constructor.
 */
package me.ele.shopping.ui.ugc;

import android.app.Activity;

import dagger.internal.Factory;

public final class ModuleActivityFactory implements Factory<Activity> {
    private final CommentListModule module;

    @Override
    public Activity get() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(CommentListModule module) {
        return new ModuleActivityFactory(module);
    }

    public ModuleActivityFactory(CommentListModule module) {
        assert module != null;
        this.module = module;
    }

}
