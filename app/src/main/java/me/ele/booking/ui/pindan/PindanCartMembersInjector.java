/*
 * Injects a PindanManager by setting its peopleStore field from the given provider; create is the
 * static way to build the injector.
 */
package me.ele.booking.ui.pindan;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PindanCartMembersInjector implements MembersInjector<PindanManager> {
    private final Provider<PindanManager.PindanPeopleStore> stateProvider;

    public PindanCartMembersInjector(Provider<PindanManager.PindanPeopleStore> stateProvider) {
        assert stateProvider != null;
        this.stateProvider = stateProvider;
    }

    @Override
    public void injectMembers(PindanManager instance) {
        // A null target fails with NullPointerException before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on each injection, so repeated injections get whatever it
        // returns at that moment.
        instance.peopleStore = (PindanManager.PindanPeopleStore) this.stateProvider.get();
    }

    public static MembersInjector<PindanManager> create(Provider<PindanManager.PindanPeopleStore> stateProvider) {
        return new PindanCartMembersInjector(stateProvider);
    }
}
