// Stand-in for the ability framework's type of the same name (com.alibaba.ability.hub): the framework is not had here.
package com.alibaba.ability.hub;

/** Holds the hub that the program set up, which every AbilityHubAdapter calls through. */
public final class AbilityHubStorage {
    public static volatile IAbilityHub abilityHub;

    private AbilityHubStorage() {
    }
}
