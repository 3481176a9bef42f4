/*
 * Contract for turning a TrackSet into its byte form.
 */
package me.ele.animation.codec;

public interface Encoder {

    public byte[] encode(TrackSet trackSet);

}
