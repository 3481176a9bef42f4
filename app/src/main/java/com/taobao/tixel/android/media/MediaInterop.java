/*
 * Points Android media objects at a source described by a DefaultDataLocator, and builds a
 * MediaMuxer that writes to one. Each configure overload tries the locator's file path first and
 * falls back to its content uri, resolved with the locator's context, when the path is null or
 * setting it throws. createMediaMuxer writes to the file path when there is one, otherwise to a
 * descriptor opened through the content resolver.
 */
package com.taobao.tixel.android.media;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.ParcelFileDescriptor;

import com.taobao.taopai.media.MediaMuxer;
import com.taobao.taopai.media.ff.IOContext;
import com.taobao.tixel.logging.Log;

import java.io.File;
import java.io.IOException;

public class MediaInterop
{
    private static final String TAG = "MediaInterop";

    /**
     * Mode passed to ContentResolver.openFileDescriptor so the muxer target is opened for writing.
     */
    private static final String OPEN_MODE_WRITE = "w";

    public static void configure(MediaExtractor extractor, DefaultDataLocator locator) throws IOException {
        // Any exception from the path attempt is swallowed; if uri is also null the extractor is
        // left with no data source and the caller sees no error.
        if (locator.path != null) {
            // fall back to the uri if the path cannot be opened
            try {
                extractor.setDataSource(locator.path.getAbsolutePath());
            }
            catch (final Exception ignore) {
                if (locator.uri != null) {
                    extractor.setDataSource(locator.context, locator.uri, null);
                }
            }
        }
        else if (locator.uri != null) {
            extractor.setDataSource(locator.context, locator.uri, null);
        }
    }


    public static void configure(MediaMetadataRetriever retriever, DefaultDataLocator locator) {
        if (locator.path != null) {
            try {
                retriever.setDataSource(locator.path.getAbsolutePath());
            }
            catch (final Exception ignore) {
                if (locator.uri != null) {
                    retriever.setDataSource(locator.context, locator.uri);
                }
            }
        }
        else if (locator.uri != null) {
            retriever.setDataSource(locator.context, locator.uri);
        }
    }

    public static void configure(MediaPlayer player, DefaultDataLocator locator) throws IOException {
        if (locator.path != null) {
            try {
                player.setDataSource(locator.path.getAbsolutePath());
            }
            catch (final Exception ignore) {
                if (locator.uri != null) {
                    player.setDataSource(locator.context, locator.uri);
                }
            }
        }
        else if (locator.uri != null) {
            player.setDataSource(locator.context, locator.uri);
        }
    }

    /**
     * Create a MediaMuxer
     */
    public static MediaMuxer createMediaMuxer(DefaultDataLocator locator) throws IOException {
        if (locator.path != null) {
            final File dir = locator.path.getParentFile();
            // The result of mkdirs is ignored; isDirectory covers both a new and an existing
            // directory, and on failure only a log line is written before the muxer is still
            // built.
            dir.mkdirs();
            if (!dir.isDirectory()) {
                Log.fe(TAG, "muxer output directory is not created: %s", dir.getAbsolutePath());
            }
            return new MediaMuxer(locator.path.getAbsolutePath());
        }
        else {
            // This branch relies on uri and context being set whenever path is null.
            final ParcelFileDescriptor pfd = locator.context.getContentResolver().openFileDescriptor(locator.uri, OPEN_MODE_WRITE);
            // Wraps the opened descriptor in an IOContext, and the locator's mime goes to the
            // muxer with it.
            IOContext io = new IOContext(pfd, true);
            return new MediaMuxer(io, null, null, locator.mime);
        }
    }
}
