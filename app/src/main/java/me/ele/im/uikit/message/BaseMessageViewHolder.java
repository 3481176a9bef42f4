/*
 * Gives chat message rows in a RecyclerView their shared behaviour: looking up collaborators,
 * loading sender info, resolving images and voice clips, building avatar-click payloads and
 * reporting tracking events. The constructor pulls every collaborator from the row's Context
 * through getSystemService, using custom service names. Image and audio work in the IM2 mode
 * (useIm2 on, https channel off) follows one path: look up a local file: URL in
 * fileDownloadManager, and on a miss download through the AIM media service on an executor. The
 * result is cached and delivered through MultiMediaResultCallback, usually by a post to the shared
 * main-thread handler. This class never assigns fileDownloadManager or attachStateListener, yet
 * the IM2 paths dereference them, so both must hold a value before those calls.
 */
package me.ele.im.uikit.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingpaas.aim.AIMDownloadFileListener;
import com.alibaba.dingpaas.aim.AIMDownloadFileParam;
import com.alibaba.dingpaas.aim.AIMImageSizeType;
import com.alibaba.dingpaas.aim.AIMMediaAuthInfo;
import com.alibaba.dingpaas.aim.AIMMediaAuthScene;
import com.alibaba.dingpaas.aim.AIMModule;
import com.alibaba.dingpaas.aim.AIMMsgMediaAuthInfo;
import com.alibaba.dingpaas.base.DPSError;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.R;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMGrayConfig;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.emoji.EmoticonConverter;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.entity.MsgTargetUrl2;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.message.EIMMessageImpl;
import me.ele.im.base.mist.EIMMistParseAdapter;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.AppContext;
import me.ele.im.limoo.member.EIMAvatorLoadCallBack;
import me.ele.im.limoo.member.EIMAvatorLoaderAdapter;
import me.ele.im.limoo.messagereply.EIMMessageReplyListener;
import me.ele.im.location.ShowLocateActivity;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMAvatarCallback;
import me.ele.im.uikit.EIMAvatarExCallback;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.constants.UIConstants;
import me.ele.im.uikit.internal.ExecutorManager;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.io.FileDownloadManager;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.uikit.message.model.ImageMessage;
import me.ele.im.uikit.message.model.LocationMessage;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.StructAtMessage;
import me.ele.im.uikit.message.model.TextMessage;
import me.ele.im.uikit.message.model.VoiceMessage;
import me.ele.im.uikit.negativerating.NegativeRatingManager;
import me.ele.im.uikit.widget.AvatarView;

/**
 * Subclasses render one message kind each: they implement bindData, and doSelfMemberInfoRefresh
 * receives the outcome of the asynchronous sender lookup started by refreshMemberInfo.
 */
public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Subdirectory names under the app's external files directory: loadImagePath writes into
     * image_cache and loadAudioPath into audio_cache.
     */
    public static final String DEFAULT_AUDIO_CACHE = "audio_cache";
    public static final String DEFAULT_IMAGE_CACHE = "image_cache";
    public static final String DEFAULT_VIDEO_CACHE = "video_cache";
    public static final String DEFAULT_VIDEO_THUMBNAIL_CACHE = "video_thumbnail_cache";
    private static final int THREAD_WAIT_TIMEOUT = 30000;
    /**
     * A single main-looper Handler shared by every holder. Download results are posted here, and
     * any holder's detach clears all of its pending messages, including those posted on behalf of
     * other holders.
     */
    protected static Handler handler = new Handler(Looper.getMainLooper());
    protected static int MAX_NAME_LEN = 20;
    /**
     * Held weakly, so get() can return null once the service is gone; checkLocationPermission
     * tests for that before using it.
     */
    final WeakReference<IMServiceDelegate> imServiceRef;
    final EIMImageLoaderAdapter imageLoader;
    final EIMMistParseAdapter mistLoader;
    final EIMAvatarCallback avatarCallback;
    final EIMAvatarExCallback avatarExCallback;
    final EIMMessageReplyListener messageReplyListener;
    final EIMMsgCallback msgCallback;
    /**
     * Square size of 40dp converted to pixels; used when loading avatars and when resolving
     * hash-style avatar URLs in getFinalUrl.
     */
    final EIMImageLoaderAdapter.Quality avatarQuality;
    protected Context context;
    protected Resources res;
    /**
     * Re-registered with the local path just before playback starts, in both playAudio and
     * loadInternalAudio.
     */
    VoiceAttachStateListener attachStateListener;
    /**
     * Maps a cache key to a local file: URL. Images are keyed by mediaId plus the size type, and
     * audio by the message URL.
     */
    FileDownloadManager fileDownloadManager;
    EIMAvatorLoaderAdapter avatorLoaderAdapter;
    /**
     * Holds only the most recent refreshMemberInfo subscription, because each call overwrites it;
     * that one is disposed when the view detaches.
     */
    private Disposable memberLoadDisposable;

    @SuppressLint("WrongConstant")
    public BaseMessageViewHolder(View view) {
        super(view);
        this.context = view.getContext();
        this.res = context.getResources();
        this.imServiceRef = new WeakReference<IMServiceDelegate>((IMServiceDelegate) context.getSystemService("me.ele.im.service.IM"));
        this.imageLoader = (EIMImageLoaderAdapter) context.getSystemService("me.ele.im.service.IMAGE_LOADER");
        this.mistLoader = (EIMMistParseAdapter) context.getSystemService("me.ele.im.service.MIST_LOADER");
        // Only the avatar loader is checked before the cast; a null here makes setAvatar fall back
        // to AvatarView.setData.
        Object avtorLoaderObj = context.getSystemService("me.ele.im.service.AVATOR_IMAGE_LOADER");
        if (avtorLoaderObj != null) {
            avatorLoaderAdapter = (EIMAvatorLoaderAdapter) avtorLoaderObj;
        } else {
            avatorLoaderAdapter = null;
        }
        // For example, on a display with density 3 this yields 120 px, so avatars are requested at
        // 120x120.
        int avatarWidth = me.ele.im.uikit.internal.Utils.dp2px(context, 40.0F);
        this.avatarQuality = new EIMImageLoaderAdapter.Quality(avatarWidth, avatarWidth);
        this.avatarCallback = (EIMAvatarCallback) context.getSystemService("me.ele.im.service.AVATAR_CLICK");
        this.avatarExCallback = (EIMAvatarExCallback) context.getSystemService("me.ele.im.service.AVATAR_CLICK_EX");
        this.messageReplyListener = (EIMMessageReplyListener) context.getSystemService("me.ele.im.service.MSG_REPLY_STATUS_LISTENER");
        this.msgCallback = (EIMMsgCallback) context.getSystemService("me.ele.im.service.CUSTOM_MESSAGE_CLICK");

        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops a pending member lookup, so that onNext does not update a message or view
                // after the row has left the window.
                if (memberLoadDisposable != null && !memberLoadDisposable.isDisposed()) {
                    memberLoadDisposable.dispose();
                }
                // The handler is static and never null, so this clears every queued post in the
                // process-wide handler, not just this row's.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    /**
     * MemberInfo.DEFAULT_INFO is a placeholder compared by identity, so it counts as empty just
     * like null.
     */
    protected boolean isEmptyMember(Message message) {
        return message == null || message.getMemberInfo() == null || message.getMemberInfo() == MemberInfo.DEFAULT_INFO;
    }

    /**
     * Runs only when the sender info is missing or the placeholder. The lookup runs on the io
     * scheduler and results arrive on the main thread. A real result is stored in the message
     * before the subclass refresh, so doSelfMemberInfoRefresh can read it. A null or placeholder
     * result, or an error, calls the refresh with isError true.
     */
    void refreshMemberInfo(final Message msg) {
        if (msg.getMemberInfo() == null || msg.getMemberInfo() == MemberInfo.DEFAULT_INFO) {
            MemberManager.INT().getMemberAsync(msg.getRawMessage().getSenderId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MemberInfo>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Saved so the detach listener can cancel this lookup.
                    memberLoadDisposable = d;
                }

                @Override
                public void onNext(MemberInfo memberInfo) {
                    if (memberInfo == null || memberInfo == MemberInfo.DEFAULT_INFO) {
                        doSelfMemberInfoRefresh(msg, true);
                    } else {
                        msg.updateMemberInfo(memberInfo);
                        doSelfMemberInfoRefresh(msg, false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    doSelfMemberInfoRefresh(msg, true);
                }

                @Override
                public void onComplete() {

                }
            });

        }
    }

    /**
     * Called by the adapter to render a message into this row.
     */
    abstract void bindData(Message msg);

    /**
     * Always invoked on the main thread, from the Observer in refreshMemberInfo.
     */
    abstract void doSelfMemberInfoRefresh(Message msg, boolean isError);

    /**
     * Subclasses may return the view that carries the message body; the base returns null.
     */
    protected View getMainView() {
        return null;
    }

    /**
     * In IM2 mode the thumbnail is shown through loadImageIm2, and the full-size preview is also
     * fetched with no callback, so it is already cached when opened. Otherwise the message URL is
     * loaded directly.
     */
    protected void loadImage(Message message, ImageView imageView, int width, int height) {
        if (EIMClient.useIm2() && !EIMGrayConfig.useHttpsChannel) {
            loadImageIm2(message, imageView, width, height);
            getPreviewImageUrl(message, null);
        } else {
            imageLoader.loadImage(message.getUrl(), imageView, new EIMImageLoaderAdapter.Quality(width, height), 10002);
        }
    }

    /**
     * Type 10003 is not 10002, so loadImagePath requests the original size rather than the
     * thumbnail.
     */
    protected void getPreviewImageUrl(Message imageMessage, final EIMRequestCallback<String> callback) {
        getImageUrl(imageMessage, 10003, callback);
    }

    /**
     * When the extended callback exists and getAvatarUrl yields a non-empty payload, that payload
     * string is passed; any other case uses avatarCallback with a null third argument, so
     * avatarCallback must be registered.
     */
    protected void onAvatarAction(final Context context, Message message) {
        if (avatarExCallback != null) {
            String extraData = getAvatarUrl(message);
            if (!TextUtils.isEmpty(extraData)) {
                avatarExCallback.onClick(context, extraData);
            } else {
                avatarCallback.onClick(context, message, null);
            }
        } else {
            avatarCallback.onClick(context, message, null);
        }

    }

    /**
     * The callback thread depends on the path taken. A file: URL, a cache hit and the non-IM2 path
     * answer synchronously on the calling thread. A download answers on the main handler, except
     * for SDK_1_0 messages, which answer on the executor thread. If no AIM module exists for the
     * user, the callback is never called.
     */
    protected void getImageUrl(final Message message, final int type, final EIMRequestCallback<String> callback) {
        if (EIMClient.useIm2() && !EIMGrayConfig.useHttpsChannel) {
            // A file: URL is already local, so no lookup or download is needed.
            if (message.getUrl().startsWith(UIConstants.SCHEME_FILE)) {
                if (callback != null) {
                    callback.onSuccess(message.getUrl());
                }
                return;
            }
            String localUrl = null;
            try {
                // The key joins the media id with the type, for example "m1" and 10003 give
                // "m110003". This matches the key loadImagePath saves under after a download.
                localUrl = fileDownloadManager.readLocalPath(message.getMediaId() + type);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(localUrl)) {
                // The AIM calls in loadImagePath are run off the calling thread on the shared
                // executor.
                ExecutorManager.getInstance().getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        String userId = EIMUserManager.INT().getCurrentUserId();
                        loadImagePath(userId, message, type, new MultiMediaResultCallback() {
                            @Override
                            public void getPath(String path) {
                                if (callback != null) {
                                    callback.onSuccess(path);
                                }
                            }
                        });
                    }
                });
            } else {
                if (callback != null) {
                    callback.onSuccess(localUrl);
                }
            }
        } else {
            // Outside IM2 mode the message URL itself is the answer.
            if (callback != null) {
                callback.onSuccess(message.getUrl());
            }
        }
    }

    /**
     * The cache is keyed by the voice message URL, the same key MessageDownloadFileListener saves
     * under. A hit plays the local file at once; a miss downloads it first and then plays it.
     */
    protected void playAudio(VoiceMessage message) {
        if (EIMClient.useIm2() && !EIMGrayConfig.useHttpsChannel) {
            String localUrl = null;
            try {
                // An IOException is only printed, leaving localUrl null, which leads to the
                // download path.
                localUrl = fileDownloadManager.readLocalPath(message.getUrl());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(localUrl)) {
                attachStateListener.reRegisterAudioListener(localUrl);
                imServiceRef.get().playAudio(localUrl);
            } else {
                loadInternalAudio(message, true);
            }
        } else {
            // Outside IM2 mode the remote URL is handed straight to the IM service for playback.
            imServiceRef.get().playAudio(message.getUrl());
        }
    }

    /**
     * The click is tracked before anything else. When the IM service is available, the permission
     * check and any navigation are left to it. ShowLocateActivity is opened here only when the
     * service reference has been cleared.
     */
    protected void onClickLocationMessage(View v, LocationMessage message) {
        UTTrackMessage(message, v, true);
        Context context = v.getContext();
        LatLng location = message.getLatLng();
        String title = message.getLocationTitle();
        String address = message.getLocationAddress();

        if (checkLocationPermission(location, title, address)) {
            return;
        }

        Intent intent = new Intent(context, ShowLocateActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("suggest_title", title);
        intent.putExtra("suggest_address", address);
        context.startActivity(intent);
    }

    /**
     * Returns true once the request has been handed to the service, telling the caller to stop.
     * False means no service is present and the caller opens the map itself.
     */
    protected boolean checkLocationPermission(LatLng latLng, String title, String address) {
        if (imServiceRef.get() == null) return false;
        imServiceRef.get().checkLocationPermission(latLng, title, address);
        return true;
    }

    /**
     * With playAudio false the download only fills the cache, because MessageDownloadFileListener
     * saves the file before calling back. With true the clip plays once the path arrives.
     */
    protected void loadInternalAudio(final VoiceMessage message, final boolean playAudio) {
        ExecutorManager.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String userId = EIMUserManager.INT().getCurrentUserId();
                loadAudioPath(userId, message, new MultiMediaResultCallback() {
                    @Override
                    public void getPath(String path) {
                        if (!playAudio) {
                            return;
                        }
                        // Assumes the row's context is a BaseIMActivity. Playback is skipped if
                        // that activity is finishing or destroyed by the time the download
                        // completes.
                        BaseIMActivity context = (BaseIMActivity) BaseMessageViewHolder.this.itemView.getContext();
                        if (context == null || context.isFinishing() || context.isDestroyed()) {
                            return;
                        }
                        attachStateListener.reRegisterAudioListener(path);
                        imServiceRef.get().playAudio(path);
                    }
                });
            }
        });
    }

    /**
     * The thumbnail cache key is the media id plus "10002", the same string loadImagePath builds
     * for type 10002. A cache miss shows an empty load first, then downloads and applies the
     * result only if the view still belongs to this message.
     */
    public void loadImageIm2(final Message message, final ImageView imageView, final int imageFixedWidth, final int imageFixedHeight) {
        if (message.getUrl().startsWith(UIConstants.SCHEME_FILE)) {
            imageLoader.loadImage(message.getUrl(), imageView, new EIMImageLoaderAdapter.Quality(imageFixedWidth, imageFixedHeight), 10002);
        } else {
            String localUrl = null;
            try {
                localUrl = fileDownloadManager.readLocalPath(message.getMediaId() + "10002");
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(localUrl)) {
                imageLoader.loadImage(localUrl, imageView, new EIMImageLoaderAdapter.Quality(imageFixedWidth, imageFixedHeight), 10002);
            } else {
                // Loading an empty URL resets the view, so a recycled row does not keep showing
                // the previous message's image while the download runs.
                imageLoader.loadImage("", imageView, new EIMImageLoaderAdapter.Quality(imageFixedWidth, imageFixedHeight), 10002);
                // Marks which message this ImageView is waiting for; rebinding the row to another
                // message replaces the tag.
                imageView.setTag(R.id.im_imageview_tag, message);
                loadImagePath(EIMUserManager.INT().getCurrentUserId(), message, 10002, new MultiMediaResultCallback() {
                    @Override
                    public void getPath(final String path) {
                        // The path may arrive off the main thread on the SDK_1_0 route, so the
                        // view update is forced onto the UI thread.
                        UI.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                BaseIMActivity context = (BaseIMActivity) BaseMessageViewHolder.this.itemView.getContext();
                                if (context == null || context.isFinishing()) {
                                    return;
                                }

                                Object tag = imageView.getTag(R.id.im_imageview_tag);
                                // Identity comparison: if the row was rebound during the download,
                                // the tag is a different Message and the stale result is dropped.
                                if (tag == null || !(tag instanceof Message) || tag != message) {
                                    return;
                                }
                                imageLoader.loadImage(path, imageView, new EIMImageLoaderAdapter.Quality(imageFixedWidth, imageFixedHeight), 10002);
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * 根据mediaId获取图片地址,优先从服务获取
     */
    void loadImagePath(final String accountId, final Message message, final int type, final MultiMediaResultCallback callback) {
        // Gets a local file: URL for an image's media id from the AIM service, falling back to the
        // message URL. With no callback nobody could receive the path, so nothing is started.
        if (callback == null) {
            return;
        }

        // SDK_1_0 messages already carry a usable URL, which is returned synchronously on the
        // calling thread.
        if (message.getImVersion() == EIMSdkVer.SDK_1_0) {
            callback.getPath(message.getUrl());
            return;
        }

        // Without an AIM module for this account the method returns without calling back, so a
        // caller showing a placeholder keeps it.
        AIMModule aimModule = EIMClient.getAIMModule(accountId);
        if (aimModule == null) {
            return;
        }

        AIMDownloadFileParam downloadFileParam = new AIMDownloadFileParam();
        try {
            // The cast assumes image content; any other content type throws, and the catch below
            // posts the message URL as a fallback.
            EIMMessageContent.EIMImageContent eimImageContent = (EIMMessageContent.EIMImageContent) message.getRawMessage().getContent();

            downloadFileParam = new AIMDownloadFileParam();

            AIMMediaAuthInfo aimMediaAuthInfo = new AIMMediaAuthInfo();
            aimMediaAuthInfo.scene = AIMMediaAuthScene.MAC_MSG;
            // The authentication info binds the generated URL to this conversation and message id.
            aimMediaAuthInfo.msgAuth = new AIMMsgMediaAuthInfo(message.getRawMessage().getConvId(), message.getId());

            // Type 10002 requests the thumbnail size and every other type requests the original,
            // for example 10003 from getPreviewImageUrl.
            downloadFileParam.downloadUrl = aimModule.getMediaService().transferMediaIdToAuthImageUrl(eimImageContent.getMediaId(), type == 10002 ? AIMImageSizeType.IST_THUMB : AIMImageSizeType.IST_ORIGIN, aimMediaAuthInfo);

            // Each download gets a fresh random file name under image_cache. If external storage
            // is unavailable the directory is null and no path is set.
            File file = AppContext.singleton().getContext().getExternalFilesDir(DEFAULT_IMAGE_CACHE);
            if (file != null) {
                downloadFileParam.path = file.getAbsolutePath() + File.separator + UUID.randomUUID();
            }


        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is posted to the main handler, so callers get it on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.getPath(message.getUrl());
                }
            });
        }

        // Captured so the failure log can report the URL that was requested.
        final AIMDownloadFileParam finalParam = downloadFileParam;
        aimModule.getMediaService().downloadFile(downloadFileParam, new AIMDownloadFileListener() {
            @Override
            public void onCreate(String s) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onSuccess(final String filePath) {
                // Results are handed to the main thread before the cache is touched or the
                // callback runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(filePath)) {
                            if (fileDownloadManager != null) {
                                try {
                                    // Saved under mediaId plus type with the file: prefix, so the
                                    // next getImageUrl or loadImageIm2 call for this size hits the
                                    // cache.
                                    fileDownloadManager.saveLocal(message.getMediaId() + type, UIConstants.SCHEME_FILE + filePath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            callback.getPath(UIConstants.SCHEME_FILE + filePath);
                        } else {
                            // An empty path from the SDK counts as a failure, and the remote
                            // message URL is returned instead.
                            callback.getPath(message.getUrl());
                        }
                    }
                });
            }

            @Override
            public void onFailure(final DPSError dpsError) {
                LogMsg.buildMsg("DownloadFile Image fail: ", dpsError).e().submit();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the caller still gets a path: the message URL.
                        callback.getPath(message.getUrl());
                    }
                });

                // Counts the failure with the conversation id, message id, error text and
                // requested URL for monitoring.
                Apf2Utils.logCountError("MediaDownloadFail", null,
                        new HashMap<String, Object>() {{
                            put("cid", EIMConvManager.getInstance().getCid());
                            put("mid", message.getId());
                            put("msg", dpsError.toString());
                            put("url", finalParam.downloadUrl);
                            put("type", "image");
                            put("version", EIMSdkVer.SDK_2_0.version);
                        }});
            }
        });
    }

    /**
     * 是否处理昵称
     */
    protected boolean isDealWithNickName(Message message, TextView textView) {
        //大群只打印昵称
        if (isShowLargName(message, textView)) {
            return true;
        }
        // Returns true only when it has written a name into textView. The large-group name takes
        // priority; otherwise both the NAPOS and CHAT_BUY_C negative-rating checks must pass
        // before the manager's nickname is shown. A false result leaves the caller to render the
        // name itself.
        if (!NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.NAPOS)) {
            return false;
        }
        if (!NegativeRatingManager.getInstance().isNegativeRating(EIMRoleModel.EIMRoleType.CHAT_BUY_C)) {
            return false;
        }
        // Both roles are flagged, so the negative-rating nickname replaces the sender's name.
        textView.setText(NegativeRatingManager.getInstance().getNickName());
        return true;
    }

    /**
     * 是否打印昵称
     */
    private boolean isShowLargName(Message message, TextView textView) {
        //非大群
        if (!MemberManager.INT().isLargeGroup()) {
            return false;
        }
        //信息为空
        if (message == null || message.getMemberInfo() == null) {
            return false;
        }
        //名字为空
        if (TextUtils.isEmpty(message.getMemberInfo().name)) {
            return false;
        }
        // The view is checked last, after the name is known to exist; a null view means the caller
        // must still handle the name.
        if (textView == null) {
            return false;
        }
        // Writing the text here is what makes the true result mean the name has already been
        // shown.
        textView.setText(message.getMemberInfo().name);
        return true;
    }

    /**
     * 获取本地音频路径
     */
    void loadAudioPath(final String accountId, final VoiceMessage message, final MultiMediaResultCallback callback) {
        // Unlike loadImagePath, a null callback is tolerated, and an exception returns the
        // fallback synchronously on the calling thread. Download results go through
        // MessageDownloadFileListener, which caches them under the voice message URL.
        if (message.getImVersion() == EIMSdkVer.SDK_1_0) {
            if (callback != null) {
                callback.getPath(message.getUrl());
            }
            return;
        }

        // As with images, a missing AIM module ends the call without any callback, so playback is
        // never started.
        AIMModule aimModule = EIMClient.getAIMModule(accountId);
        if (aimModule == null) {
            return;
        }

        try {
            // The cast assumes audio content; any other type throws into the catch, which returns
            // the message URL.
            EIMMessageContent.EIMAudioContent eimAudioContent = (EIMMessageContent.EIMAudioContent) message.getRawMessage().getContent();

            AIMDownloadFileParam downloadFileParam = new AIMDownloadFileParam();

            AIMMediaAuthInfo aimMediaAuthInfo = new AIMMediaAuthInfo();
            aimMediaAuthInfo.scene = AIMMediaAuthScene.MAC_MSG;
            aimMediaAuthInfo.msgAuth = new AIMMsgMediaAuthInfo(message.getRawMessage().getConvId(), message.getId());

            // The same auth-URL conversion used for images is applied to the audio media id,
            // always at the original size.
            downloadFileParam.downloadUrl = aimModule.getMediaService().transferMediaIdToAuthImageUrl(eimAudioContent.getMediaId(), AIMImageSizeType.IST_ORIGIN, aimMediaAuthInfo);

            File file = AppContext.singleton().getContext().getExternalFilesDir(DEFAULT_AUDIO_CACHE);
            if (file != null) {
                downloadFileParam.path = file.getAbsolutePath() + File.separator + UUID.randomUUID();
            }

            // The listener is a static class, so an in-flight download holds no reference to this
            // holder.
            aimModule.getMediaService().downloadFile(downloadFileParam, new MessageDownloadFileListener(fileDownloadManager, message, callback));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.getPath(message.getUrl());
            }
        }
    }

    public boolean isEleme() {
        // The current role type is compared with ELEME; getAvatarUrl uses this to decide whether
        // to build a rider or shop payload.
        return EIMUserManager.INT().getCurrentRoleType() == EIMRoleModel.EIMRoleType.ELEME;
    }

    /**
     * Only for the ELEME role, a sender id starting with "20" is checked first and then one
     * starting with "30". Each builds a JSON payload, for example
     * {"riderClick":"true","orderId":"o1","riderId":"20123"}, or returns "" when there is no
     * current conversation. All other cases use the sender's group-member dispatch URLs, and
     * return null when there are none.
     */
    protected String getAvatarUrl(Message message) {
        if (isEleme() && isRider(message)) {
            EIMConversation conversation = EIMConvManager.getInstance().getConversation();
            if (conversation == null) {
                return "";
            }
            String orderId = conversation.getOrderId();
            JSONObject object = new JSONObject();
            object.put("riderClick", "true");
            object.put("orderId", orderId);
            object.put("riderId", message.getRawMessage().getSenderId());
            return object.toJSONString();
        } else if (isEleme() && isShop(message)) {
            EIMConversation conversation = EIMConvManager.getInstance().getConversation();
            if (conversation == null) {
                return "";
            }
            JSONObject object = new JSONObject();
            object.put("shopClick", "true");
            object.put("shopId", message.getRawMessage().getSenderId());
            return object.toJSONString();
        } else {
            // Both an empty list and a null list (null comes from an exception in targetUrl2s)
            // lead to returning null.
            List<MsgTargetUrl2> targetUrl2List = targetUrl2s(message);
            if (targetUrl2List != null && !targetUrl2List.isEmpty()) {
                return Utils.getTargetUrl2(targetUrl2List);
            }
            return null;
        }

    }

    private boolean isShop(Message message) {
        // A null message, a missing raw message or an empty sender id counts as no match.
        if (message == null || message.getRawMessage() == null || TextUtils.isEmpty(message.getRawMessage().getSenderId())) {
            return false;
        }
        // A prefix test on the sender id: "3012" matches and "3" does not.
        return message.getRawMessage().getSenderId().startsWith("30");
    }

    private boolean isRider(Message message) {
        if (message == null || message.getRawMessage() == null || TextUtils.isEmpty(message.getRawMessage().getSenderId())) {
            return false;
        }
        // The same prefix test with "20"; since it runs first in getAvatarUrl, a "20" id never
        // reaches the "30" check.
        return message.getRawMessage().getSenderId().startsWith("20");
    }

    /**
     * Returns an empty list when the conversation, its members or the member info is missing. On a
     * match it returns that member's dispatch list, which may itself be null. It returns null if
     * anything throws. Members are matched by id against the message's member info, and the first
     * match wins.
     */
    protected List<MsgTargetUrl2> targetUrl2s(Message message) {
        try {
            List<MsgTargetUrl2> targetUrl2List = new ArrayList<>();
            if (message == null || message.getRawMessage() == null || message.getRawMessage().getConversation() == null
                    || message.getRawMessage().getConversation().getEimGroupMembers() == null) {
                return targetUrl2List;
            }

            if (message.getMemberInfo() == null) {
                return targetUrl2List;
            }

            List<EIMGroupMember> dest = message.getRawMessage().getConversation().getEimGroupMembers();
            if (dest == null || dest.isEmpty()) {
                return targetUrl2List;
            }

            for (EIMGroupMember groupMember : dest) {
                if (groupMember != null && !TextUtils.isEmpty(groupMember.getId()) && groupMember.getId().equals(message.getMemberInfo().id)) {
                    targetUrl2List = groupMember.getUrlDispatchModels();
                    break;
                }
            }
            return targetUrl2List;
        } catch (Exception ignore) {
        }
        return null;
    }


    /**
     * Returns null unless the message is an EIMMessageImpl with an AIM message. Otherwise it
     * returns that AIM message's extension map itself.
     */
    protected Map getMsgExtend(EIMMessage message) {
        if (message == null) {
            return null;
        }
        if (!(message instanceof EIMMessageImpl)) {
            return null;
        }
        EIMMessageImpl messageImpl = (EIMMessageImpl) message;
        if (messageImpl.getAimMessage() == null) {
            return null;
        }

        return messageImpl.getAimMessage().extension;
    }

    public static void UTClickCustomMessage(View view, Message message) {
        // Custom-message clicks reuse the common tracker with isClick set to true.
        UTTrackMessage(message, view, true);
    }

    /**
     * Picks a role label from the sender id's first character. Null, empty or "1"-prefixed ids,
     * and any prefix other than 2, 3 or 4, keep the default 用户. For example, "4001" gives 小二.
     */
    private static String getSenderRole(EIMMessage message) {
        String sender = "用户";
        if (message != null && !TextUtils.isEmpty(message.getSenderId()) && !message.getSenderId().startsWith("1")) {
            if (message.getSenderId().startsWith("2")) {
                sender = "骑士";
            } else if (message.getSenderId().startsWith("3")) {
                sender = "商家";
            } else if (message.getSenderId().startsWith("4")) {
                sender = "小二";
            }
        }
        return sender;
    }

    /**
     * Starts from the conversation's default tracking map and adds the sender role, the sender id
     * (under "shopid") and the message id. It then sends a click or an exposure event chosen by
     * content type. Image, text and location events are sent only when the message id is
     * non-empty; audio and custom events are sent regardless. Other content types send nothing.
     */
    public static void UTTrackMessage(Message message, View view, boolean isClick) {
        if (message == null || view == null) {
            return;
        }

        EIMMessage msg = message.getRawMessage();
        if (msg == null) {
            return;
        }

        EIMMessage.ContentType contentType = msg.getContentType();
        Map messageMap = EIMUTManager.getDefaultMap(msg.getConvId());

        messageMap.put("sender", getSenderRole(msg));
        messageMap.put("shopid", msg.getSenderId());
        messageMap.put("limoo_message_id", msg.getId());

        switch (contentType) {
            case IMAGE:
                // The image area in pixels: a 300x400 image reports "120000". A message that is
                // not an ImageMessage reports "0".
                int size = 0;
                if (message instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) message;
                    size = imageMessage.getWidth() * imageMessage.getHeight();
                }
                messageMap.put("limoo_pic_size", "" + size);
                messageMap.put("limoo_message_id", msg.getId());
                if (!TextUtils.isEmpty(msg.getId())) {
                    if (isClick) {
                        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_Picture_Message",
                                String.format("%s.%s.%s", "bx24059", "cx94179", "dx223003"), messageMap);
                    } else {
                        EIMUTManager.getInstance().trackExposureView(view, "IM", "Expo_IM_Picture_Message",
                                String.format("%s.%s.%s", "bx24059", "cx94179", "dx223003"), messageMap);
                    }
                }
                break;
            case TEXT:
                // A StructAtMessage is assignable to TextMessage. If the message is neither type,
                // the method returns without tracking anything.
                TextMessage textMessage = null;
                if (message instanceof TextMessage) {
                    textMessage = (TextMessage) message;
                } else if (message instanceof StructAtMessage) {
                    textMessage = (StructAtMessage) message;
                }
                if (textMessage == null) {
                    return;
                }

                // Records the emoji classification of the text content.
                messageMap.put("limoo_biztype_ext", EmoticonConverter.getTextEmojiType(textMessage.getContent()));
                messageMap.put("limoo_message_id", msg.getId());
                if (!TextUtils.isEmpty(msg.getId())) {
                    if (isClick) {
                        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_Word_Message",
                                String.format("%s.%s.%s", "bx24059", "cx94179", "dx222995"), messageMap);
                    } else {
                        EIMUTManager.getInstance().trackExposureView(view, "IM", "Expo_IM_Word_Message",
                                String.format("%s.%s.%s", "bx24059", "cx94179", "dx222995"), messageMap);
                    }
                }
                break;
            case AUDIO:
                long duration = 0;
                if (message instanceof VoiceMessage) {
                    VoiceMessage voiceMessage = (VoiceMessage) message;
                    duration = voiceMessage.getDuration();
                }
                messageMap.put("limoo_duration", "" + duration);
                // is_change is reported as "true" when the im_speech_recognizer remote extension
                // holds text, and as "false" otherwise.
                boolean isChanged = false;
                String speechResult = message.getRemoteExt("im_speech_recognizer", "");
                if (!TextUtils.isEmpty(speechResult)) {
                    isChanged = true;
                }
                messageMap.put("is_change", "" + Boolean.toString(isChanged));
                if (isClick) {
                    EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_Voice_Message",
                            String.format("%s.%s.%s", "bx24059", "cx94179", "dx223011"), messageMap);
                } else {
                    EIMUTManager.getInstance().trackExposureView(view, "IM", "Expo_IM_Voice_Message",
                            String.format("%s.%s.%s", "bx24059", "cx94179", "dx223011"), messageMap);
                }
                break;
            case GEO:
                // The location is reported as LatLng.toString(), or as an empty string when the
                // message has no coordinates.
                String poi = "";
                if (message instanceof LocationMessage) {
                    LocationMessage locationMessage = (LocationMessage) message;
                    LatLng latLng = locationMessage.getLatLng();
                    if (latLng != null) {
                        poi = latLng.toString();
                    }
                }
                messageMap.put("limoo_POI", poi);
                messageMap.put("limoo_message_id", msg.getId());
                if (!TextUtils.isEmpty(msg.getId())) {
                    if (isClick) {
                        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_Location_Message",
                                String.format("%s.%s.%s", "bx24059", "cx81691", "dx76115"), messageMap);
                    } else {
                        EIMUTManager.getInstance().trackExposureView(view, "IM", "Expo_IM_Location_Message",
                                String.format("%s.%s.%s", "bx24059", "cx81691", "dx76115"), messageMap);
                    }
                }
                break;
            case ELE_CUSTOM:
                // -1 marks content that is not custom content; it is reported as card_type "-1"
                // and takes the second event code.
                int type = -1;
                EIMMessageContent messageContent = msg.getContent();
                if (messageContent instanceof EIMMessageContent.EIMCustomContent) {
                    type = ((EIMMessageContent.EIMCustomContent) messageContent).customType();
                }

                messageMap.put("card_type", "" + type);
                if (isClick) {
                    // Custom types 10, 6 and 1 share one event code, and every other type uses the
                    // other. The same split is repeated for exposure below.
                    if (type == 10 || type == 6 || type == 1) {
                        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Expo_IM_Custom_Message",
                                String.format("%s.%s.%s", "bx24059", "cx94179", "dx223019"), messageMap);
                    } else {
                        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Expo_IM_Custom_Message",
                                String.format("%s.%s.%s", "bx24059", "cx94179", "dx223027"), messageMap);
                    }
                } else {
                    if (type == 10 || type == 6 || type == 1) {
                        EIMUTManager.getInstance().trackExposureView(view, "IM", "Expo_IM_Custom_Message",
                                String.format("%s.%s.%s", "bx24059", "cx94179", "dx223019"), messageMap);
                    } else {
                        EIMUTManager.getInstance().trackExposureView(view, "IM", "Expo_IM_Custom_Message",
                                String.format("%s.%s.%s", "bx24059", "cx94179", "dx223027"), messageMap);
                    }
                }
                break;
            default:
                break;
        }
    }

    protected void setAvatar(Message message, final AvatarView view) {
        // Requires non-null member info. With a custom avatar loader and a non-empty avatar, the
        // bitmap is loaded by URL hash and applied only if the view's tag still holds that hash.
        // Otherwise the work is delegated to AvatarView.setData.
        if (!TextUtils.isEmpty(message.getMemberInfo().avatar) && this.avatorLoaderAdapter != null) {
            final ImageView avatar = view.getAvatarImageView();

            String finalUrl = getFinalUrl(message.getMemberInfo().avatar, avatarQuality);
            Integer avatorId = null;
            if (!TextUtils.isEmpty(finalUrl)) {
                // The placeholder drawable's id serves as the tag key. The tag records which URL
                // this ImageView currently expects, so a recycled view ignores late bitmaps.
                avatar.setTag(R.drawable.im_image_placeholder, finalUrl.hashCode());
                avatorId = finalUrl.hashCode();
            } else {
                avatar.setTag(R.drawable.im_image_placeholder, null);
            }

            this.avatorLoaderAdapter.loadBitmap(finalUrl, avatorId, new EIMAvatorLoadCallBack() {
                @Override
                public void onLoad(Bitmap bitmap, Object avatorId) {
                    Object tag = avatar.getTag(R.drawable.im_image_placeholder);
                    // Compared as strings, because the loader returns the id as a plain Object. A
                    // mismatch or a cleared tag shows the placeholder instead.
                    if (tag != null && avatorId != null && avatorId.toString().equals(tag.toString())) {
                        avatar.setImageBitmap(bitmap);
                    } else {
                        avatar.setImageResource(R.drawable.im_image_placeholder);
                    }
                }
            });
        } else {
            view.setData(imageLoader, message.getMemberInfo(), avatarQuality);
        }
    }

    /**
     * A null quality defaults to 80x80. Empty, file:, http: and https: values are returned
     * unchanged; anything else is treated as an image hash and expanded with the size. For
     * example, "abc" at 120x120 becomes getUrlFromHash("abc", 120, 120).
     */
    protected String getFinalUrl(String url, EIMImageLoaderAdapter.Quality quality) {
        if (quality == null) {
            quality = new EIMImageLoaderAdapter.Quality(80, 80);
        }

        String finalUrl = url;
        if (TextUtils.isEmpty(url) || url.startsWith("file:")
                || url.startsWith("http:") || url.startsWith("https:")) {
            finalUrl = url;
        } else {
            finalUrl = me.ele.im.base.utils.Utils.getUrlFromHash(url, quality.width, quality.height);
        }
        return finalUrl;
    }

    protected void initUserAvatar(Message message) {
        // When the host is a BaseIMActivity that supplies a non-empty user avatar URL, it
        // overwrites the avatar on the message's member info object in place.
        if (context instanceof BaseIMActivity && message.getMemberInfo() != null) {
            BaseIMActivity imActivity = (BaseIMActivity) context;
            String avatarUrl = imActivity.getUserAvatarUrl();
            if (!TextUtils.isEmpty(avatarUrl)) {
                message.getMemberInfo().avatar = avatarUrl;
            }
        }
    }

    /**
     * Finishes a voice download. Success caches the local file: URL under the voice message URL
     * (the key playAudio reads) and passes it on; an empty path or a failure passes the message
     * URL. Every callback runs on the main handler.
     */
    public static class MessageDownloadFileListener implements AIMDownloadFileListener {
        private FileDownloadManager fileDownloadManager;
        private VoiceMessage voiceMessage;
        private MultiMediaResultCallback callback;

        public MessageDownloadFileListener(FileDownloadManager fileDownloadManager, VoiceMessage voiceMessage, MultiMediaResultCallback callback) {
            this.fileDownloadManager = fileDownloadManager;
            this.voiceMessage = voiceMessage;
            this.callback = callback;
        }

        @Override
        public void onCreate(String s) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long current, long total) {

        }

        @Override
        public void onSuccess(final String filePath) {
            // Posted so that the cache write and the callback happen on the main thread, matching
            // the image path.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(filePath)) {
                        if (fileDownloadManager != null) {
                            try {
                                // Keyed by the message URL rather than the media id, so
                                // playAudio's readLocalPath(message.getUrl()) finds it next time.
                                fileDownloadManager.saveLocal(voiceMessage.getUrl(), UIConstants.SCHEME_FILE + filePath);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (callback != null) {
                            callback.getPath(UIConstants.SCHEME_FILE + filePath);
                        }
                    } else {
                        if (callback != null) {
                            callback.getPath(voiceMessage.getUrl());
                        }
                    }
                }
            });
        }

        @Override
        public void onFailure(final DPSError dpsError) {
            // Failures are logged, then answered with the remote URL, so playback can still be
            // attempted.
            LogMsg.buildMsg("message downloadFile onFailure: ", dpsError).e().submit();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.getPath(voiceMessage.getUrl());
                    }
                }
            });

            // Reports the failure to the same MediaDownloadFail counter that the image path uses.
            Apf2Utils.logCountError("MediaDownloadFail", null,
                    new HashMap<String, Object>() {{
                        put("cid", EIMConvManager.getInstance().getCid());
                        put("mid", voiceMessage.getId());
                        put("msg", dpsError.toString());
                        put("url", voiceMessage.getUrl());
                        put("type", "image");
                        put("version", EIMSdkVer.SDK_2_0.version);
                    }});
        }
    }

    /**
     * Receives either a local file: URL after a download or the message's own URL as the fallback;
     * most paths deliver it on the main thread.
     */
    interface MultiMediaResultCallback {
        void getPath(String path);
    }
}
