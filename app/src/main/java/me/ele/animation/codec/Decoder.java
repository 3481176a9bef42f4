/*
 * Contract for rebuilding a TrackSet from its byte form.
 */
package me.ele.animation.codec;

public interface Decoder {

    public TrackSet decode(byte[] bytes);

}
