package com.lorradex.euy;

/**
 * How much a bridge caller may reach, lowest first: the enum order is the rank that
 * SecurityPolicy compares against a handler's default level.
 */
public enum AccessLevel {
    PUBLIC,
    PROTECTED,
    PRIVATE
}
