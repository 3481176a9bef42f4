// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2;

/** Decides how much media is buffered; the platform player buffers on its own. */
public interface LoadControl {
}
