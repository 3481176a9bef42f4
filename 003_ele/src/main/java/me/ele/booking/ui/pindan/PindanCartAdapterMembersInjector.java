/*
 * Injects a PindanCartAdapter. The RecyclerView.Adapter base members are injected first, and then
 * the cartManager field is set from the manager provider. A new value is fetched from that
 * provider on every injection.
 */
package me.ele.booking.ui.pindan;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PindanCartAdapterMembersInjector implements MembersInjector<PindanCartAdapter> {
    /**
     * Covers the members of the RecyclerView.Adapter superclass.
     */
    private final MembersInjector<RecyclerView.Adapter<PindanCartAdapter.CartViewHolder>> baseInjector;
    private final Provider<PindanManager> managerProvider;

    public PindanCartAdapterMembersInjector(
            MembersInjector<RecyclerView.Adapter<PindanCartAdapter.CartViewHolder>> baseInjector,
            Provider<PindanManager> managerProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
    }

    @Override
    public void injectMembers(PindanCartAdapter instance) {
        injectAdapter(instance);
    }

    public void injectAdapter(PindanCartAdapter instance) {
        if (instance == null) {
            // A null adapter fails here, before either injector runs.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        baseInjector.injectMembers(instance);
        // Any sharing of one PindanManager between adapters depends on what the provider returns;
        // nothing is cached here.
        instance.cartManager = managerProvider.get();
    }

    public static MembersInjector<PindanCartAdapter> create(
            MembersInjector<RecyclerView.Adapter<PindanCartAdapter.CartViewHolder>> baseInjector,
            Provider<PindanManager> managerProvider) {
        return new PindanCartAdapterMembersInjector(baseInjector, managerProvider);
    }
}
