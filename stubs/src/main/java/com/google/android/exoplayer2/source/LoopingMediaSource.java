// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2.source;

/** Plays its child source over and over. */
public final class LoopingMediaSource implements MediaSource {
    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    public MediaSource getChildSource() {
        return childSource;
    }
}
