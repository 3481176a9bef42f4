/*
 * Caches downloadable content on disk, at paths that CacheStorage resolves from type, tid and url.
 * A plain file is downloaded to a temporary stage path and then renamed into place. An archive is
 * also unzipped into a second stage directory before that directory is moved to the target.
 * registerJob merges concurrent requests for one target by sharing a cached Single in the jobs
 * map. Each job removes itself and deletes its stage files when it ends or is disposed, and
 * results are delivered on the Android main thread.
 */
package com.taobao.taopai.dlc;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.ut.Trackers;
import com.taobao.taopai.reactive.android.DownloaderJob;
import com.taobao.taopai.utils.TPFileUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class DefaultDownloadableContentCache implements DownloadableContentCache {
    // running downloads keyed by their target path, shared by concurrent requests
    private final HashMap<File, Single<File>> jobs = new HashMap<>();

    private final CacheStorage storage;

    static {
        ReportUtil.addClassCallTime(-2049099214);
        ReportUtil.addClassCallTime(1282753285);
    }

    public DefaultDownloadableContentCache(CacheStorage storage) {
        this.storage = storage;
    }

    @Override
    public File getCachedPath(int type, String tid, String url) {
        // The integer type becomes a string path segment, so type 9 gives "9". The only cache
        // check is whether the resolved file exists.
        File target = storage.resolveContentPath("" + type, tid, url);
        return !target.exists() ? null : target;
    }

    @Override
    public Single<File> addFileToCache(int type, String tid, String url) {
        // A null tid or url fails the returned Single with a reported NullPointerException before
        // any path is resolved.
        if (tid == null || url == null) return sendNPE(type, tid, url);
        File target = storage.resolveContentPath("" + type, tid, url);
        File downloadPath = storage.getTemporaryContentPath(target, STAGE_NAME_DOWNLOAD);

        // If a job for this target is already running, registerJob returns that one and this new
        // chain is never subscribed.
        return registerJob(target,
                DownloaderJob.create(url, downloadPath)
                        .map(downloaded -> {
                            // Moves the finished download from the stage path to target, so a
                            // later registerJob finds the target and returns it at once.
                            downloaded.renameTo(target);
                            return target;
                        })
                        .doOnDispose(() -> {
                            removeJob(target);

                            TPFileUtils.deleteRecursive(downloadPath);
                        })
                        .doOnEvent((result, error) -> {
                            removeJob(target);

                            TPFileUtils.deleteRecursive(downloadPath);
                        })
                        .observeOn(AndroidSchedulers.mainThread()));
    }

    @Override
    public Single<File> addArchiveToCache(int type, String tid, String url) {
        if (tid == null || url == null) return sendNPE(type, tid, url);
        File target = storage.resolveContentPath("" + type, tid, url);
        File downloadPath = storage.getTemporaryContentPath(target, STAGE_NAME_DOWNLOAD);
        File unpackPath = storage.getTemporaryContentPath(target, STAGE_NAME_UNPACK);

        return registerJob(target,
                DownloaderJob.create(url, downloadPath)
                        .map(downloaded -> {
                            // unpack into a temporary directory, then move it into place
                            TPFileUtils.deleteRecursive(unpackPath);
                            // unpackPath was cleared just before, so files left by an earlier
                            // failed attempt are not moved into target with the new contents.
                            TPFileUtils.unZipFolder(downloaded.getAbsolutePath(), unpackPath.getAbsolutePath(), false);

                            unpackPath.renameTo(target);
                            return target;
                        })
                        .doOnDispose(() -> {
                            removeJob(target);

                            TPFileUtils.deleteRecursive(unpackPath);
                            TPFileUtils.deleteRecursive(downloadPath);
                        })
                        .doOnEvent((result, error) -> {
                            removeJob(target);

                            TPFileUtils.deleteRecursive(unpackPath);
                            TPFileUtils.deleteRecursive(downloadPath);
                        }).observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * Synchronized together with removeJob so the map stays consistent across threads. An existing
     * target is returned directly. Otherwise a running job for the same target is shared. Failing
     * both, the new job is registered.
     */
    private synchronized Single<File> registerJob(File target, Single<File> job) {
        if (target.exists()) {
            return Single.just(target);
        }
        Single<File> old = jobs.get(target);
        if (old != null) {
            return old;
        }
        // cache() runs the download once for all subscribers and replays its result to late ones.
        Single<File> registered = job.cache();
        jobs.put(target, registered);
        return registered;
    }

    private synchronized void removeJob(File target) {
        jobs.remove(target);
    }

    /**
     * Formats the message with Locale.ROOT, for example "type=9 tid=null url=x". It reports the
     * exception through Trackers with code 0 and returns it as a failed Single.
     */
    private Single<File> sendNPE(int type, String tid, String url) {
        final String m = String.format(Locale.ROOT, "type=%d tid=%s url=%s", type, tid, url);
        final NullPointerException e = new NullPointerException(m);
        Trackers.sendError(0, e);
        return Single.error(e);
    }

    /**
     * Stage names given to CacheStorage to derive the temporary download and unpack paths for a
     * target.
     */
    static final String STAGE_NAME_DOWNLOAD = "download";
    static final String STAGE_NAME_UNPACK = "unpack";
}
