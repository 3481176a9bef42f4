package me.ele.android.network;

/** A converter factory that also writes objects as JSON text, compact or indented. */
public interface ActivityUtils2 {

    <T> String serialize(T object) throws UnsupportedOperationException;

    <T> String serializePretty(T object) throws UnsupportedOperationException;
}
