/*
 * Turns a share request into a poster share when the share info's extra data asks for it, and
 * otherwise falls back to the caller's runnable. The extra data JSON is parsed into a
 * ShareConfig2. If it is shareable and a loader exists, a loading dialog is shown and the template
 * image is loaded. The poster bitmap is then joined with the intro image. The result may be saved
 * to the gallery on a worker thread before it is handed, back on the main thread, to the
 * ShareHandler. The loading dialog field is shared between showLoading and hideLoading.
 */
package me.ele.marketing.share.interceptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.debug.TaskExecutor2;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PermissionUtils2;
import me.ele.component.share.DefaultShareBitmapSaver;
import me.ele.component.share.api.BitmapSaver;
import me.ele.component.share.poster.SharePosterInfo;
import me.ele.component.share.poster.loader.bitmap.PosterJointBitmapLoader;
import me.ele.component.share.poster.loader.PosterLoaderFactory;
import me.ele.b.result.BitmapLoader2;
import me.ele.b.result.ImageLoader2;
import me.ele.marketing.share.api.ShareHandler;
import me.ele.marketing.util.JsonUtils2;
import me.ele.service.share.ShareCallback;
import me.ele.service.share2.MiniProgramShareInfo;

public class PosterShareInterceptor {
    private static final String SAVED_MESSAGE = "\u56fe\u2f5a\u5df2\u4fdd\u5b58\u5230\u624b\u673a\u76f8\u518c";
    private MiniProgramShareInfo shareParams;

    private ShareCallback callback;
    private Context context;
    @NonNull
    private ShareHandler shareCallback;

    private LoadingDialog loadingDialog;

    public PosterShareInterceptor(Context context,
                                  @NonNull ShareHandler shareCallback,
                                  MiniProgramShareInfo shareParams,
                                  ShareCallback callback) {
        this.context = context;
        this.shareCallback = shareCallback;
        this.shareParams = shareParams;
        this.callback = callback;
    }

    /**
     * The runnable runs at once when no poster config applies. Otherwise the result arrives later,
     * either as a ShareHandler call or as the runnable when the poster or bitmap turns out
     * unusable.
     */
    public void share(@NonNull Runnable runnable) {
        //without extra data or a usable poster, the share goes on unchanged
        if (shareParams != null && !TextUtils.isEmpty(shareParams.getExtraData())) {
            final ShareConfig2 config = ShareConfig2.parse(shareParams.getExtraData());
            // parse returns null when the extra data is not a JSON object, and isShareable also
            // needs canShare plus a valid template image.
            if (config != null && config.isShareable()) {
                SharePosterInfo posterInfo = config.posterInfo;
                ImageLoader2 bitmapLoader = PosterLoaderFactory.create(posterInfo);
                if (bitmapLoader != null) {
                    // The dialog is shown before the asynchronous load and dismissed first thing
                    // in generatePoster, whatever the poster state.
                    showLoading();
                    bitmapLoader.load(loadResult -> generatePoster(posterInfo, config, runnable, loadResult));
                    return;
                }
            }
        }
        runnable.run();
    }

    private void generatePoster(SharePosterInfo posterInfo, ShareConfig2 config, Runnable runnable, ImageLoader2 loadResult) {
        hideLoading();
        if (posterInfo.isPosterAvailable()) {
            // The poster bitmap and intro image are combined into one bitmap, which is delivered
            // to handleGeneratedBitmap.
            PosterJointBitmapLoader bitmapLoader = new PosterJointBitmapLoader(posterInfo.posterBitmap, posterInfo.introImage);
            bitmapLoader.load(loadResult1 -> handleGeneratedBitmap(config, runnable, loadResult1));
        } else {
            runnable.run();
        }
    }

    private void handleGeneratedBitmap(ShareConfig2 config, Runnable runnable, ImageLoader2 loadResult1) {
        // The joint loader's result is read as a BitmapLoader2 to get the combined bitmap.
        Bitmap bitmap = ((BitmapLoader2) loadResult1).getBitmap();
        SharePosterInfo.BitmapImage bitmapImage = new SharePosterInfo.BitmapImage().setBitmap(bitmap);
        if (bitmapImage.hasBitmap()) {
            // The share info's flag is passed through unchanged as the handler's third argument.
            saveBitmapIfPermitted(config, bitmap, shareParams.isTypeFlag());
        } else {
            runnable.run();
        }
    }

    private void saveBitmapIfPermitted(@NonNull ShareConfig2 config, @NonNull final Bitmap bitmap, final boolean typeFlag) {
        // Saving needs both autoSave and both storage permissions. Without them the handler gets a
        // null path and the unsaved bitmap.
        if (config.autoSave && PermissionUtils2.hasAllPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            TaskExecutor2.execute(() -> saveBitmap(bitmap, typeFlag));
        } else {
            notifyCallback(null, bitmap, typeFlag);
        }
    }

    private void saveBitmap(Bitmap bitmap, boolean typeFlag) {
        BitmapSaver saver = new DefaultShareBitmapSaver(context);
        //invoked by worker thread
        String path = saver.compressToPath(bitmap, Bitmap.CompressFormat.PNG, 100);
        // Saving ends back on the main thread, so the gallery notification, toast and handler call
        // happen there.
        ImageLoader2.runOnMainThread(() -> onBitmapSaved(path, saver, bitmap, typeFlag));
    }

    private void onBitmapSaved(String path, BitmapSaver saver, Bitmap bitmap, boolean typeFlag) {
        // Only a non-empty path counts as saved. The handler is called either way, possibly with a
        // null or empty path.
        if (path != null && !TextUtils.isEmpty(path)) {
            saver.notifyGallery(path);
            showToast(context, SAVED_MESSAGE);
        }
        notifyCallback(path, bitmap, typeFlag);
    }

    private void notifyCallback(@Nullable String path, @NonNull Bitmap bitmap, boolean typeFlag) {
        shareCallback.shareBitmap(path, bitmap, typeFlag, callback);
    }

    private void showLoading() {
        // Non-Activity contexts get no dialog, and a failing constructor is only printed.
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            loadingDialog = new LoadingDialog(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loadingDialog != null) {
            DialogDisplayer.showDialog(loadingDialog);
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            DialogDisplayer.dismissDialog(loadingDialog);
            // Clearing the field makes a repeated hideLoading a no-op.
            loadingDialog = null;
        }
    }

    private static void showToast(@NonNull final Context context, @NonNull final String message) {
        try {
            // Toast failures are swallowed, so the handler call that follows still runs.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Throwable ignore) {
        }
    }

    public static final class ShareConfig2 {
        private static final String CAN_SHARE = "canShare";
        private static final String AUTO_SAVE = "autoSave";
        private static final String POSTER_INFO = "posterInfo";
        private final boolean canShare;
        private final boolean autoSave;
        private final SharePosterInfo posterInfo;

        ShareConfig2(boolean canShare, boolean autoSave, SharePosterInfo posterInfo) {
            this.canShare = canShare;
            this.autoSave = autoSave;
            this.posterInfo = posterInfo;
        }

        public boolean isShareable() {
            return canShare && SharePosterInfo.isTemplateImageValid(posterInfo);
        }

        /**
         * For example, extraData {"canShare":true} gives canShare true and autoSave false. Missing
         * keys default to false, and posterInfo is built from the string under "posterInfo".
         */
        static
        @Nullable
        ShareConfig2 parse(String extraData) {
            final JSONObject data = JsonUtils2.parseObject(extraData);
            return data != null ? new ShareConfig2(
                    JsonUtils2.getBoolean(data, CAN_SHARE, false),
                    JsonUtils2.getBoolean(data, AUTO_SAVE, false),
                    SharePosterInfo.fromJson(JsonUtils2.getString(data, POSTER_INFO))) : null;
        }
    }
}
