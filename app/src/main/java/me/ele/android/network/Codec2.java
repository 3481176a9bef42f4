/*
 * Declares generic encode and decode methods that each turn an input into a String.
 */
package me.ele.android.network;

public interface Codec2 {
    <T> String encode(T input) throws UnsupportedOperationException;

    <T> String decode(T input) throws UnsupportedOperationException;
}
