/*
 * Enum singleton factory whose get builds a fresh PindanPeopleStore on every call, so each
 * instance reloads the people list from Hawk.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public enum PindanPeopleStoreFactory implements Factory<PindanManager.PindanPeopleStore> {
    INSTANCE;

    @Override
    public PindanManager.PindanPeopleStore get() {
        return new PindanManager.PindanPeopleStore();
    }

    public static Factory<PindanManager.PindanPeopleStore> create() {
        return INSTANCE;
    }
}
