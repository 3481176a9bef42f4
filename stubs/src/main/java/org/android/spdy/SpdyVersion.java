// Stand-in for the network library's protocol versions (org.android.spdy.SpdyVersion).
package org.android.spdy;

/** The protocol version a SpdyAgent speaks. */
public enum SpdyVersion {
    SPDY2,
    SPDY3
}
