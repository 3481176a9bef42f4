// Stand-in for the network library's session kinds (org.android.spdy.SpdySessionKind).
package org.android.spdy;

/** Which sessions a SpdyAgent keeps open from the start. */
public enum SpdySessionKind {
    NONE_SESSION,
    SPDY_SESSION
}
