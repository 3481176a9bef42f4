/*
 * Fetches a Mist template model for a given name and info through MistCore, either blocking the
 * caller or as a task handed to AsyncExecutor with the IO schedule type. The synchronous download
 * returns null when the name is empty or when MistCore reports the download as failed, so callers
 * must always handle a null model. The async form runs the same download inside the submitted task
 * and passes its result to the callback from there.
 */
package me.ele.warlock.o2olifecircle.video.mist;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.warlock.o2olifecircle.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2olifecircle.video.Constants;
import me.ele.warlock.o2olifecircle.video.utils.async.AsyncExecutor;

public final class MistDownloader {
    public static final String TAG = MistDownloader.class.getSimpleName();
    public static final boolean LOG = true;

    private MistDownloader() {}

    public interface DownloadCallback {
        void on(@Nullable TemplateModel model, @Nullable Object extra);
    }

    /**
     * The extra object is not used by the download; it is handed back unchanged to the callback so
     * a caller can match a result to its request, and the callback runs on whatever thread
     * AsyncExecutor uses for the task.
     */
    public static void downloadAsync(@NonNull final String name, @Nullable final String info,
                                     @NonNull final DownloadCallback callback, @Nullable final Object extra) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.on(download(name, info), extra);
            }
        }, TaskScheduleService.ScheduleType.IO, null, null);
    }

    public static TemplateModel download(@NonNull final String name, @Nullable final String info) {
        if (TextUtils.isEmpty(name)) {
            logE("");
            return null;
        }

        // The model is built with a null third argument and filled in by downloadTemplate for
        // Constants.ENV; the same instance is returned only when that call reports true.
        TemplateModel model = new TemplateModel(name, info, null);
        boolean result = MistCore.getInstance().downloadTemplate(Constants.ENV, model);
        if (!result) {
            logE("---download---result---is-false---");
            return null;
        }

        return model;
    }

    private static void logE(String message) {

    }
}
