// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2.trackselection;

/** The tracks chosen; the platform player tells none, so listeners get none. */
public final class TrackSelectionArray {
}
