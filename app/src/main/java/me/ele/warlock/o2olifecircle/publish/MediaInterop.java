/*
 * Points Android media objects and this package's MediaMuxer at the media a DefaultDataLocator
 * describes: a file path, a content uri with its context, and a mime. Each configure overload
 * tries the file path first and falls back to the uri, so a locator with both set still opens when
 * the path fails. createMediaMuxer writes to the path when one is set and creates its parent
 * directories first. Otherwise it opens the uri for writing and hands the descriptor to the muxer
 * through an IOContext.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;

public class MediaInterop {
    /**
     * When set, every method below passes its name, signature and arguments to this object and
     * returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "MediaInterop";

    /**
     * Mode passed to ContentResolver.openFileDescriptor so the output uri is opened for writing.
     */
    private static final String OPEN_MODE_WRITE = "w";

    static {
        ReportUtil.addClassCallTime(1418843636);
    }

    public static void configure(@NonNull MediaExtractor extractor, @NonNull DefaultDataLocator locator) throws IOException {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("configure.(Landroid/media/MediaExtractor;Lme/ele/warlock/o2olifecircle/publish/DefaultDataLocator;)V",
                    new Object[]{extractor, locator});
            return;
        }

        // The path wins over the uri. If opening the path throws and no uri is set, the exception
        // is dropped, nothing is thrown, and the extractor has no data source.
        if (locator.path != null) {
            try {
                extractor.setDataSource(locator.path.getAbsolutePath());
            } catch (Exception e) {
                // fall back to the content uri when the path cannot be opened
                if (locator.uri != null) {
                    extractor.setDataSource(locator.context, locator.uri, null);
                }
            }

        } else if (locator.uri != null) {
            extractor.setDataSource(locator.context, locator.uri, null);
        }
    }

    public static void configure(@NonNull MediaMetadataRetriever retriever, @NonNull DefaultDataLocator locator) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("configure.(Landroid/media/MediaMetadataRetriever;Lme/ele/warlock/o2olifecircle/publish/DefaultDataLocator;)V",
                    new Object[]{retriever, locator});
            return;
        }

        // Same path-then-uri order as the extractor overload, but this one declares no checked
        // exception.
        if (locator.path != null) {
            try {
                retriever.setDataSource(locator.path.getAbsolutePath());
            } catch (Exception e) {

                if (locator.uri != null) {
                    retriever.setDataSource(locator.context, locator.uri);
                }
            }
        } else if (locator.uri != null) {
            retriever.setDataSource(locator.context, locator.uri);
        }
    }

    public static void configure(@NonNull MediaPlayer player, @NonNull DefaultDataLocator locator) throws IOException {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("configure.(Landroid/media/MediaPlayer;Lme/ele/warlock/o2olifecircle/publish/DefaultDataLocator;)V",
                    new Object[]{player, locator});
            return;
        }

        // Same order again; an exception from the uri call itself, whether in the fallback or the
        // else branch, reaches the caller.
        if (locator.path != null) {
            try {
                player.setDataSource(locator.path.getAbsolutePath());
            } catch (Exception e) {

                if (locator.uri != null) {
                    player.setDataSource(locator.context, locator.uri);
                }
            }
        } else if (locator.uri != null) {
            player.setDataSource(locator.context, locator.uri);
        }
    }


    public static MediaMuxer createMediaMuxer(@NonNull DefaultDataLocator locator) throws IOException {
        IpChange change = $ipChange;
        if (change != null) {
            return (MediaMuxer) change.ipc$dispatch("createMediaMuxer.(Lme/ele/warlock/o2olifecircle/publish/DefaultDataLocator;)Lme/ele/warlock/o2olifecircle/publish/MediaMuxer;",
                    new Object[]{locator});
        }

        final MediaMuxer muxer;

        // Parent directories are made first so the output file can be created under a directory
        // that may not exist yet.
        if (locator.path != null) {
            final File dirs = locator.path.getParentFile();
            dirs.mkdirs();
            if (!dirs.isDirectory()) ;

            muxer = new MediaMuxer(locator.path.getAbsolutePath());
        } else {
            // Reached whenever path is null, so locator.uri and locator.context must then be set.
            // The locator's mime takes the place of the file name that the path branch passes to
            // the muxer.
            final ParcelFileDescriptor fileDescriptor = locator.context
                    .getContentResolver()
                    .openFileDescriptor(locator.uri, OPEN_MODE_WRITE);

            final IOContext ioCtx = new IOContext(fileDescriptor, true);
            muxer = new MediaMuxer(ioCtx, null, null, locator.mime);
        }

        return muxer;
    }
}
