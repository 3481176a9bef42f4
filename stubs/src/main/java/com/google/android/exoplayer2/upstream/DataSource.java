// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2.upstream;

/** Where media bytes are read from; the platform player reads the URI itself. */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
