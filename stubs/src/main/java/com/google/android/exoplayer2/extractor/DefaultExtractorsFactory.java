// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which Maven Central does not serve: plays through the platform's MediaPlayer.
package com.google.android.exoplayer2.extractor;

/** The usual container formats; the platform player reads formats itself. */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
