package com.ralrolia.android.uef;

import java.util.Set;

/**
 * customer class for static observer.
 * non-singleton, user maintenance singleton
 */
public interface IUEFObserverClass {
    /**
     * Read during UEF.init, and only when the init adapter also implements this interface.
     */
    public Set<String> getObserverClass();
}
