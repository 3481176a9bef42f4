/*
 * Extracts a zip archive into a target directory without blocking the caller and reports the
 * outcome through an UnzipCallback. unzip emits the zip file into an RxJava chain, which switches
 * to the io scheduler, writes each entry to disk while skipping entries that would land outside
 * the target directory, and maps the run to true or false. The subscriber turns that Boolean, or
 * an error, into onSuccess or onFailure. The callbacks run on an io scheduler thread, not on the
 * thread that called unzip.
 */
package me.ele.order.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.ele.base.utils.IoUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Utils to un-zip .zip file.
 */

public class ZipUtil {

    private static final String logTag = ZipUtil.class.getSimpleName();

    private ZipUtil() {
    }

    /**
     * Unzip the specific file.
     *
     * @param zipFile   the zip file
     * @param targetDir the targetDir to put result files.
     */
    public static void unzip(final File zipFile, final File targetDir, final UnzipCallback callback) {

        // Only the logging is guarded here; a null file makes getAbsolutePath throw, and this
        // catch prints that instead of letting it escape before the chain starts.
        try {
            Log.d(logTag, String.format("Start unzip, zipFile is %s, targetDir is %s", zipFile.getAbsolutePath(),
                    targetDir.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The source emits at subscribe time on the caller's thread, and observeOn moves the map
        // and the subscriber onto an io thread, so unzip returns before extraction finishes.
        Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onNext(zipFile);
                subscriber.onCompleted();
            }
        })
                .observeOn(Schedulers.io())
                .map(new Func1<File, Boolean>() {

                    @Override
                    public Boolean call(File file) {

                        ZipInputStream zipInputStream = null;
                        FileOutputStream fileOutputStream = null;

                        try {

                            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
                            ZipEntry zipEntry;
                            byte[] buffer = new byte[1024];
                            int count;
                            File targetFile;
                            String name;
                            // The canonical path with a trailing separator is the prefix every
                            // extracted file must start with; for targetDir /data/out the prefix
                            // is /data/out/, so /data/outside/x fails the check even though its
                            // text begins with /data/out.
                            String targetDirPath = targetDir.getCanonicalPath();
                            if (!targetDirPath.endsWith(File.separator)) {
                                targetDirPath = targetDirPath + File.separator;
                            }
                            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                                name = zipEntry.getName();

                                // 屏蔽".."，否则后果自负
                                // 过滤iO压缩的一些无用内容
                                if (name.contains("../") || name.contains("_MACOSX/")) {
                                    continue;
                                }

                                // The name filter alone does not catch every escape, so the
                                // resolved canonical path is compared to the prefix; an entry
                                // named exactly .. has no "../" but resolves to /data for target
                                // /data/out and is skipped.
                                targetFile = new File(targetDir, name);
                                if (!targetFile.getCanonicalPath().startsWith(targetDirPath)) {
                                    continue;
                                }
                                fileOutputStream = new FileOutputStream(targetFile);
                                // read returns -1 at the end of the current entry, not of the
                                // whole archive, so each file receives only its own entry's bytes.
                                while ((count = zipInputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, count);
                                }

                                Log.d(logTag, "Unzip file succeed, file path is "
                                        + targetFile.getAbsolutePath());

                                IoUtils.closeQuietly(fileOutputStream);
                            }

                            // True is returned only after every entry is processed; any exception
                            // jumps to the catch, and the map then yields false.
                            return true;
                        } catch (final Exception e) {
                            logError(e);

                            if (callback != null) {
                                callback.onFailure(e);
                            }
                        } finally {
                            IoUtils.closeQuietly(zipInputStream);
                        }

                        return false;
                    }
                })
                .subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {

                        logError(e);

                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }

                    @Override
                    public void onNext(Boolean result) {

                        // A null result is handled the same way as false.
                        if (result != null && result) {

                            if (callback != null) {
                                callback.onSuccess();
                            }

                            Log.d(logTag, "Unzip succeed.");
                        } else {
                            final Exception e = new Exception("Unzip return false.");

                            if (callback != null) {
                                callback.onFailure(e);
                            }

                            logError(e);
                        }
                    }
                });
    }


    /**
     * If Log.e itself throws, the original throwable's stack trace is printed instead, so logging
     * never raises out of the chain or its callbacks.
     */
    private static void logError(final Throwable e) {
        try {
            Log.e(logTag, String.format("Unzip failed. Exception is %s", e.toString()));
        } catch (Exception ex) {
            e.printStackTrace();
        }
    }

    public interface UnzipCallback {

        void onSuccess();

        void onFailure(Throwable e);
    }

}
