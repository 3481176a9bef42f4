package com.lorradex.er;

/**
 * Gives the SDK the application context; held for the host by RuntimeHub.
 */
public interface ContextProvider {
}
