// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2;

/** The structure of the media played; the platform player tells none, so listeners get none. */
public abstract class Timeline {
}
