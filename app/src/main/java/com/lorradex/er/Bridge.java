package com.lorradex.er;

/**
 * The host's bridge that the SDK calls into; held for the host by RuntimeHub.
 */
public interface Bridge {
}
