package com.lorradex.network;

/**
 * How good the measured bandwidth is, from poor to excellent; UNKNOWN before there is an estimate.
 */
public enum ConnectionQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
