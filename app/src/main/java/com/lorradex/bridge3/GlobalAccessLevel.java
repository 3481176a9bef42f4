package com.lorradex.bridge3;

/**
 * The access level that the host grants the SDK; held for the host by RuntimeHub.
 */
public interface GlobalAccessLevel {
}
