package com.lorradex.euy;

/**
 * How a bridge call reached its handler: answered in place, or later through a callback.
 */
public enum Transport {
    SYNC,
    ASYNC
}
