// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2;

/** The usual buffering; the platform player buffers on its own. */
public final class DefaultLoadControl implements LoadControl {
}
