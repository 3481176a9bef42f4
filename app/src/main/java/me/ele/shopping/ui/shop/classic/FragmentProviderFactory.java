/*
 * Supplies a Fragment by asking the FragmentModule on every get() call, which reads it from the
 * locator's host.
 */
package me.ele.shopping.ui.shop.classic;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

public final class FragmentProviderFactory implements Factory<Fragment> {
    private final FragmentModule module;

    @Override
    public Fragment get() {
        return getFragment();
    }

    public FragmentProviderFactory(FragmentModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Nothing is stored, so each call reflects the host's current fragment.
     */
    public Fragment getFragment() {
        return this.module.provideFragment();
    }

    public static Factory<Fragment> create(FragmentModule module) {
        return new FragmentProviderFactory(module);
    }
}
