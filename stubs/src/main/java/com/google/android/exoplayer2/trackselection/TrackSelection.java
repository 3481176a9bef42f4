// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2.trackselection;

/** A choice among the tracks of one group. */
public interface TrackSelection {
}
