// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Makes data sources for files, assets and HTTP under a user agent; the platform player reads the URI itself. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() { };
    }
}
