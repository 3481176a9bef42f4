// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2.trackselection;

/** Chooses which tracks are played; the platform player plays the media's default tracks. */
public abstract class TrackSelector {
}
