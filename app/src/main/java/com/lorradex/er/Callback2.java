package com.lorradex.er;

/**
 * The host's callback for SDK events; held for the host by RuntimeHub.
 */
public interface Callback2 {
}
