/*
 * Supplies the AppCompatActivity dependency by forwarding each get call to
 * SearchTransitionModule.provideActivity, so every request asks the module again instead of
 * reusing an earlier result; the component obtains one through create.
 */
package me.ele.foodchannel.search;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<AppCompatActivity> {
    private final SearchTransitionModule module;

    @Override
    public AppCompatActivity get() {
        return provideActivity();
    }

    public ActivityFactory(SearchTransitionModule module) {
        assert module != null;
        this.module = module;
    }

    public AppCompatActivity provideActivity() {
        return module.provideActivity();
    }

    public static Factory<AppCompatActivity> create(SearchTransitionModule module) {
        return new ActivityFactory(module);
    }
}
