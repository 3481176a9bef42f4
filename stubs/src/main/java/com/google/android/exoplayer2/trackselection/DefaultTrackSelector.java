// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * The usual track choice. Subclasses may override the audio choice (null: no audio track); the
 * platform player asks for no choice, so it plays the media's default tracks.
 */
public class DefaultTrackSelector extends TrackSelector {
    protected TrackSelection selectAudioTrack(TrackGroupArray groups, int[][] formatSupport, String language, boolean allowMixed) {
        return null;
    }
}
