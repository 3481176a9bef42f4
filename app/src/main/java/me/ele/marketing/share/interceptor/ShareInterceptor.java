/*
 * Turns a share request into a poster image before sharing. share reads a JSON string from the
 * share content's getUserName and parses it into ShareParams. If the poster is shareable, share
 * gets a loader from SharePosterLoaderFactory, shows a loading dialog and loads the poster.
 * generatePoster hides the dialog and, if the poster may be saved, loads a joint bitmap of the
 * placeholder and intro image. processPosterBitmap then either saves the bitmap through
 * TaskCoordinator and returns to the main thread for the gallery and toast, or skips saving; both
 * paths give ShareApi the path, possibly null, and the bitmap. onFinish runs only when the flow
 * stops early, never after the ShareApi hand-off.
 */
package me.ele.marketing.share.interceptor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.task.TaskCoordinator;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PermissionUtils2;
import me.ele.component.share.DefaultShareBitmapSaver;
import me.ele.component.share.api.BitmapSaver;
import me.ele.component.share.poster.PosterInfo;
import me.ele.component.share.poster.loader.JointBitmapLoader;
import me.ele.component.share.poster.loader.template.SharePosterLoaderFactory;
import me.ele.marketing.share.api.ShareApi;
import me.ele.marketing.util.JsonUtils2;
import me.ele.poster.base.BitmapLoader;
import me.ele.poster.base.PosterLoader;
import me.ele.service.share.ShareCallback;
import me.ele.service.share2.WeappShareContent;

/**
 * 分享海报 拦截器
 */
public class ShareInterceptor {
    private static transient IpChange $ipChange;

    /**
     * Shown only after a non-empty saved path has been passed to the gallery.
     */
    private static final String TOAST_MESSAGE = "图\u2f5a已保存到手机相册";

    /**
     * Used for the loading dialog (only when it is an Activity), the bitmap saver and the toast.
     */
    private Context context;

    /**
     * Source of the poster-parameter JSON (via getUserName) and of the isType flag carried on as
     * isCircle; when null, share finishes at once.
     */
    private WeappShareContent shareService;

    /**
     * Non-null only between showLoading and hideLoading; hideLoading clears it, so a second hide
     * does nothing.
     */
    private LoadingDialog loadingDialog;

    @NonNull
    private ShareApi shareApi;

    /**
     * Passed through untouched to ShareApi with the final share.
     */
    private ShareCallback trackService;

    public ShareInterceptor(Context context, @NonNull ShareApi shareApi, WeappShareContent shareService, ShareCallback trackService) {
        this.context = context;
        this.shareApi = shareApi;
        this.shareService = shareService;
        this.trackService = trackService;
    }

    public void share(@NonNull Runnable onFinish) {
        IpChange change = $ipChange;
        // Each method other than the constructors starts this way: when the runtime supports the
        // key in $ipChange, the call goes to ipc$dispatch and the body is skipped.
        if (AndroidInstantRuntime.support(change, "42898")) {
            change.ipc$dispatch("42898", new Object[]{this, onFinish});
            return;
        }
        // With no content or an empty parameter string there is no poster to make, so control goes
        // straight back to the caller through onFinish.
        if (shareService == null || TextUtils.isEmpty(shareService.getUserName())) {
            onFinish.run();
            return;
        }
        // parse returns null when the string is not a JSON object; isPosterShareable needs
        // canShare true and a poster that PosterInfo accepts as available.
        ShareParams shareParams = ShareParams.parse(shareService.getUserName());
        if (shareParams == null || !shareParams.isPosterShareable()) {
            onFinish.run();
            return;
        }
        PosterInfo posterInfo = shareParams.getPosterInfo();
        // create may return null for this poster info, and the flow then stops with onFinish.
        PosterLoader posterLoader = SharePosterLoaderFactory.create(posterInfo);
        if (posterLoader == null) {
            onFinish.run();
            return;
        }
        // The dialog is shown just before the asynchronous load and dismissed first thing in
        // generatePoster, which the load callback calls.
        showLoading();
        // The callback's loader is passed on as generatePoster's last argument; shareParams and
        // onFinish travel with it through the chain.
        posterLoader.load(bitmapLoader -> generatePoster(posterInfo, shareParams, onFinish, bitmapLoader));
    }

    private void generatePoster(PosterInfo posterInfo, ShareParams shareParams, Runnable onFinish, PosterLoader bitmapLoader) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42908")) {
            change.ipc$dispatch("42908", new Object[]{this, posterInfo, shareParams, onFinish, bitmapLoader});
            return;
        }
        // Hiding comes before the canSavePoster check, so the dialog is dismissed on both paths.
        hideLoading();
        if (!posterInfo.canSavePoster()) {
            onFinish.run();
            return;
        }
        // The second load combines posterInfo.placeholder and posterInfo.introImage; its callback
        // continues in processPosterBitmap.
        JointBitmapLoader jointBitmapLoader = new JointBitmapLoader(posterInfo.placeholder, posterInfo.introImage);
        jointBitmapLoader.load(bitmapLoader2 -> processPosterBitmap(shareParams, onFinish, bitmapLoader2));
    }

    private void processPosterBitmap(ShareParams shareParams, Runnable onFinish, PosterLoader bitmapLoader) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42914")) {
            change.ipc$dispatch("42914", new Object[]{this, shareParams, onFinish, bitmapLoader});
            return;
        }
        // The loader handed in is cast to BitmapLoader, so the joint load must deliver one or this
        // line throws ClassCastException.
        Bitmap bitmap = ((BitmapLoader) bitmapLoader).getBitmap();
        PosterInfo.PosterBitmap posterBitmap = new PosterInfo.PosterBitmap().setBitmap(bitmap);
        // If PosterBitmap does not find the bitmap available, onFinish runs and ShareApi is never
        // called.
        if (posterBitmap.isAvailable()) {
            // shareService.isType() becomes the isCircle flag carried through to ShareApi.
            saveBitmapToAlbum(shareParams, bitmap, shareService.isType());
        } else {
            onFinish.run();
        }
    }

    private void saveBitmapToAlbum(@NonNull ShareParams shareParams, @NonNull Bitmap bitmap, boolean isCircle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42960")) {
            change.ipc$dispatch("42960", new Object[]{this, shareParams, bitmap, isCircle});
            return;
        }
        // Saving needs the autoSave flag and both storage permissions already granted; no
        // permission is requested here, and without them the bitmap is shared with a null path.
        if (!shareParams.getAutoSave() || !PermissionUtils2.areAllGranted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 不支持自动保存 或 文件权限未同意
            notifyShareApi(null, bitmap, isCircle);
            return;
        }
        // saveBitmap runs as a TaskCoordinator task and switches back with
        // PosterLoader.runOnMainThread before any UI work.
        TaskCoordinator.execute(() -> saveBitmap(bitmap, isCircle));
    }

    private void saveBitmap(Bitmap bitmap, boolean isCircle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42936")) {
            change.ipc$dispatch("42936", new Object[]{this, bitmap, isCircle});
            return;
        }
        BitmapSaver saver = new DefaultShareBitmapSaver(context);
        // PNG is lossless, so the quality value of 100 has no effect; onBitmapSaved treats a null
        // or empty path as no saved file.
        String imagePath = saver.compressToPath(bitmap, Bitmap.CompressFormat.PNG, 100);
        // The gallery update, the toast and the ShareApi call all happen on the main thread.
        PosterLoader.runOnMainThread(() -> onBitmapSaved(imagePath, saver, bitmap, isCircle));
    }

    private void onBitmapSaved(String imagePath, BitmapSaver saver, Bitmap bitmap, boolean isCircle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42928")) {
            change.ipc$dispatch("42928", new Object[]{this, imagePath, saver, bitmap, isCircle});
            return;
        }
        // Only a non-empty path reaches the gallery and the toast; the share proceeds either way
        // with the path as given.
        if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
            saver.notifyGallery(imagePath);
            showToast(context, TOAST_MESSAGE);
        }
        notifyShareApi(imagePath, bitmap, isCircle);
    }

    private void notifyShareApi(@Nullable String imagePath, @NonNull Bitmap bitmap, boolean isCircle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42967")) {
            change.ipc$dispatch("42967", new Object[]{this, imagePath, bitmap, isCircle});
            return;
        }
        // ShareApi receives the saved path (null when nothing was saved) together with the bitmap,
        // the isCircle flag and the tracking callback.
        shareApi.shareBitmapOrPath(imagePath, bitmap, isCircle, trackService);
    }

    private void showLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42972")) {
            change.ipc$dispatch("42972", new Object[]{this});
            return;
        }
        // The dialog is built only for an Activity context; any other context gets no loading
        // indicator.
        if (context instanceof Activity) {
            // A constructor failure is only printed; a dialog is shown only if loadingDialog ends
            // up non-null.
            try {
                loadingDialog = new LoadingDialog(context);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (loadingDialog != null) {
                DialogDisplayer.showDialog(loadingDialog);
            }
        }
    }

    private void hideLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42895")) {
            change.ipc$dispatch("42895", new Object[]{this});
            return;
        }
        if (loadingDialog != null) {
            DialogDisplayer.dismissDialog(loadingDialog);
            loadingDialog = null;
        }
    }

    private static void showToast(@NonNull Context context, @NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42978")) {
            change.ipc$dispatch("42978", new Object[]{context, message});
            return;
        }
        // Any Throwable from building or showing the toast is swallowed, so onBitmapSaved still
        // goes on to notify ShareApi.
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Throwable ignored) {
            // ignored
        }
    }

    /**
     * 微信分享参数
     */
    public static final class ShareParams {
        private static transient IpChange $ipChange;

        /**
         * parse reads three keys from the JSON object: canShare, autoSave and posterInfo, the last
         * as a string handed to PosterInfo.fromJson.
         */
        private static final String CAN_SHARE_KEY = "canShare";

        private static final String AUTO_SAVE_KEY = "autoSave";

        private static final String POSTER_INFO_KEY = "posterInfo";

        private final boolean canShare;

        private final boolean autoSave;

        private final PosterInfo posterInfo;

        ShareParams(boolean canShare, boolean autoSave, PosterInfo posterInfo) {
            super();
            this.canShare = canShare;
            this.autoSave = autoSave;
            this.posterInfo = posterInfo;
        }

        public boolean getCanShare() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "43011")) {
                return (Boolean) change.ipc$dispatch("43011", new Object[]{this});
            }
            return canShare;
        }

        public boolean getAutoSave() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "43002")) {
                return (Boolean) change.ipc$dispatch("43002", new Object[]{this});
            }
            return autoSave;
        }

        public PosterInfo getPosterInfo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "43000")) {
                return (PosterInfo) change.ipc$dispatch("43000", new Object[]{this});
            }
            return posterInfo;
        }

        public boolean isPosterShareable() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42990")) {
                return (Boolean) change.ipc$dispatch("42990", new Object[]{this});
            }
            // Both conditions must hold; autoSave plays no part here and is checked only later,
            // when deciding whether to save.
            return canShare && PosterInfo.isPosterAvailable(posterInfo);
        }

        public static ShareParams parse(String sharePosterParamsJson) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42996")) {
                return (ShareParams) change.ipc$dispatch("42996", new Object[]{sharePosterParamsJson});
            }
            JSONObject jsonObject = JsonUtils2.parseObject(sharePosterParamsJson);
            // A null from parseObject makes the result null; missing boolean keys default to
            // false, so {"autoSave":true} gives canShare false and is never shareable.
            return jsonObject != null ? new ShareParams(JsonUtils2.getBoolean(jsonObject, CAN_SHARE_KEY, false),
                    JsonUtils2.getBoolean(jsonObject, AUTO_SAVE_KEY, false),
                    PosterInfo.fromJson(JsonUtils2.getString(jsonObject, POSTER_INFO_KEY))) : null;
        }

    }

}
