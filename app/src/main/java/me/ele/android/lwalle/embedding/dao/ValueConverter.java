package me.ele.android.lwalle.embedding.dao;

/**
 * =====================================================================================================================
 * ${Value} <-> ${String}
 * The bidirectional conversion between ${Value} and ${String}
 */

public interface ValueConverter {
    /**
     * Turns a value into the text kept in storage.
     */
    String encode(Object value);

    /**
     * Turns stored text back into a value.
     */
    Object decode(String value);
}
