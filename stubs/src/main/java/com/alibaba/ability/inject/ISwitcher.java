// Stand-in for the ability framework's type of the same name (com.alibaba.ability.inject): the framework is not had here; the program's ELMSwitcherImpl implements it.
package com.alibaba.ability.inject;

import java.util.Set;

/** The framework's switches, as the host app sets them. */
public interface ISwitcher {
    boolean enableParametersLog();

    /** Abilities whose calls run on the main thread; null for none. */
    Set<String> getMainThreadAbilities();

    /** Apis whose calls run on the main thread; null for none. */
    Set<String> getMainThreadApis();

    boolean isConnectedAppDevTools();
}
