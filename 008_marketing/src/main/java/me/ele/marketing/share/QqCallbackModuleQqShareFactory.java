/*
 * Factory whose get forwards to the module's provideQqShare on every call; this class keeps no
 * instance of its own.
 */
package me.ele.marketing.share;

import dagger.internal.Factory;

public final class QqCallbackModuleQqShareFactory implements Factory<QqShare> {

    private final QqCallbackModule module;

    @Override
    public QqShare get() {
        return provideQqShare();
    }

    public QqCallbackModuleQqShareFactory(QqCallbackModule module) {
        assert module != null;
        this.module = module;
    }

    public QqShare provideQqShare() {
        return module.provideQqShare();
    }

    public static Factory<QqShare> create(QqCallbackModule module) {
        return new QqCallbackModuleQqShareFactory(module);
    }
}
