/*
 * Binds a chat video message into its bubble, makes sure a playable local path exists, and opens a
 * preview screen when the bubble is tapped. onBindData looks for a local path, first in the raw
 * message's "local_video_url" extension and then in the received path. If there is none, it shows
 * a spinner and placeholder and calls loadVideoUrl, whose success callback runs refreshContent to
 * fill in the size, duration, thumbnail and click handler. loadVideoUrl uses the URL directly, or
 * a path cached in fileDownloadManager under the media id combined with a type, or else downloads
 * through loadVideoPathFromDingDing on a background executor. A successful download is saved under
 * that same key, so a later bind finds it and skips the download.
 */
package me.ele.im.uikit.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.dingpaas.aim.AIMDownloadFileListener;
import com.alibaba.dingpaas.aim.AIMDownloadFileParam;
import com.alibaba.dingpaas.aim.AIMMediaAuthInfo;
import com.alibaba.dingpaas.aim.AIMMediaAuthScene;
import com.alibaba.dingpaas.aim.AIMModule;
import com.alibaba.dingpaas.aim.AIMMsgMediaAuthInfo;
import com.alibaba.dingpaas.base.DPSError;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import me.ele.im.base.AppName.AppNameTypeManager;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMGrayConfig;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.FileSizeUtil;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.constants.UIConstants;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.ExecutorManager;
import me.ele.im.uikit.io.FileDownloadManager;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.VideoMessage;
import me.ele.im.uikit.video.PreviewVideoActivity;
import me.ele.im.uikit.video.VideoUtils;
import me.ele.im.uikit.widget.AvatarView;
import me.ele.im.uikit.widget.BubbleImageView;

/**
 * The view fields are not assigned in this class, so a subclass must set them before binding. Of
 * these, only progressIndicator is null-checked before use.
 */
public abstract class BaseVideoMessageViewHolder extends BaseMessageViewHolder {
    protected static final String TAG = BaseVideoMessageViewHolder.class.getSimpleName();
    protected AvatarView avatar;
    protected TextView nickName;
    protected BubbleImageView imageView;
    protected View bottomGradient;
    protected TextView videoSize;
    protected TextView videoDuration;
    protected ProgressBar progressIndicator;

    /**
     * The image bubble is reported as the holder's main view.
     */
    @Override
    protected View getMainView() {
        return imageView;
    }

    public BaseVideoMessageViewHolder(View itemView) {
        super(itemView);
        // One manager per holder, built from the item's context. It reads and saves local video
        // paths keyed by media id plus download type.
        this.fileDownloadManager = new FileDownloadManager(itemView.getContext());
    }

    /**
     * Called once a local path is known. It hides the spinner, computes the size label from
     * message.getUrl() treated as a file, and converts the duration from milliseconds to seconds.
     * For example, 65000 ms becomes 65 s, which calculateTime formats as "01:05".
     */
    protected void refreshContent(final VideoMessage message) {
        if (this.progressIndicator != null) {
            this.progressIndicator.setVisibility(View.GONE);
        }
        EIMLogUtil.d(TAG, "refreshContent video path: " + message.getUrl());
        this.videoSize.setText(FileSizeUtil.getAutoFileOrFilesSize(message.getUrl()));
        this.videoDuration.setText(this.calculateTime(message.getDuration() / 1000L));

        // The origin size goes to the bubble before any image is set, and the same width and
        // height are the requested load quality.
        imageView.setImageOriginWidth(message.getWidth());
        imageView.setImageOriginHeight(message.getHeight());
        if (!TextUtils.isEmpty(message.getThumbNail())) {
            imageLoader.loadImage(message.getThumbNail(), imageView,
                new EIMImageLoaderAdapter.Quality(message.getWidth(), message.getHeight()), 10002);
        } else {
            // With no thumbnail URL, a frame is taken from the video file at message.getUrl(), so
            // that value must be a local file path here.
            Bitmap bitmap = VideoUtils.getVideoBitmap(new File(message.getUrl()));
            imageView.setImageBitmap(bitmap);
        }
        // The 300 ms delay gives the bubble time to be laid out, so getWidth returns its real
        // width. The gradient is then stretched to that width; run any earlier and the width could
        // still be 0.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)bottomGradient.getLayoutParams();
                layoutParams.width = imageView.getWidth();
                bottomGradient.setLayoutParams(layoutParams);

                bottomGradient.setVisibility(View.VISIBLE);
            }
        }, 300);

        // The tap handler is attached only here, after content is ready. The loading branch of
        // onBindData clears it, so taps during loading do nothing.
        imageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                BaseVideoMessageViewHolder.this.onPlayVideo(v, message);
            }
        });
    }

    /**
     * Entry point for binding. The avatar handler is set on every bind, so recycled holders act on
     * the current message.
     */
    protected void onBindData(final VideoMessage message) {
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                BaseVideoMessageViewHolder.this.onAvatarAction(v.getContext(), message);
            }
        });
        // Clears labels left by a recycled item; refreshContent fills them in once a path is
        // known.
        this.videoSize.setText("");
        this.videoDuration.setText("");
        // A path stored in the raw message's local extension wins over the path recorded on
        // receipt.
        String localPath = message.getRawMessage().getLocalExt("local_video_url", "");
        if (TextUtils.isEmpty(localPath)) {
            localPath = message.getLocalPathReceived();
        }
        // Loading branch: either the message is not valid or no local path is known yet.
        if (!message.isValid() || TextUtils.isEmpty(localPath)) {
            bottomGradient.setVisibility(View.GONE);
            if (this.progressIndicator != null) {
                this.progressIndicator.setVisibility(View.VISIBLE);
            }
            int width = message.getWidth();
            int height = message.getHeight();
            imageView.setImageOriginWidth(width);
            imageView.setImageOriginHeight(height);
            // Loading null first clears any image left over from a recycled item before the
            // thumbnail request replaces it.
            imageLoader.loadImage(null, imageView, new EIMImageLoaderAdapter.Quality(width, height), 10002);
            imageView.setOnClickListener(null);
            if (!TextUtils.isEmpty(message.getThumbNail())) {
                imageLoader.loadImage(message.getThumbNail(), imageView, new EIMImageLoaderAdapter.Quality(width, height), 10002);
            }
            // Type 10003 is combined with the media id to form the cache key used by loadVideoUrl
            // and saved on download success.
            loadVideoUrl(message, 10003, new EIMRequestCallback<Message>() {

                @Override
                public void onSuccess(Message msg) {
                    // Refreshes only when the reported message carries the bound message's id.
                    if (msg != null && msg.getId().equals(message.getId())) {
                        BaseVideoMessageViewHolder.this.refreshContent(message);
                    }
                }

                @Override
                public void onFailed(String code, String msg) {
                    EIMLogUtil.d(BaseVideoMessageViewHolder.TAG, "getVideoPlayUrl onFailed code: " + code + ", error-" + msg);
                }
            });
        } else {
            refreshContent(message);
        }
    }

    /**
     * Puts the image view back to wrap_content in both dimensions with FIT_XY scaling.
     */
    protected void restoreInitState(ImageView imageView) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 时长换算
     */
    public String calculateTime(long time) {
        if (time >= 60) {
            long minute = (time / 60);
            long second = time % 60;
            if (minute < 10) {
                if (second < 10) {
                    return "0" + minute + ":0" + second;
                } else {
                    return "0" + minute + ":" + second;
                }
            } else {
                if (second < 10) {
                    return minute + ":0" + second;
                } else {
                    return minute + ":" + second;
                }
            }

        } else {
            if (time >= 0 && time < 10) {
                return "00:0" + time;
            } else {
                return "00:" + time;
            }
        }
    }

    /**
     * Resolves the local path of the video, using the cached path keyed by media id and type
     * or downloading it when none is cached.
     */
    protected void loadVideoUrl(final Message message, final int type, final EIMRequestCallback<Message> callback) {
        // Only the IM2 client with the HTTPS channel off resolves or downloads a local copy. Every
        // other setup hands back the URL itself as the received path.
        if (EIMClient.useIm2() && !EIMGrayConfig.useHttpsChannel) {
            // A file-scheme URL already points at a local file, so it is used as is, with no cache
            // lookup.
            if (message.getUrl() != null && message.getUrl().startsWith(UIConstants.SCHEME_FILE)) {
                if (null != callback) {
                    if (message instanceof VideoMessage) {
                        ((VideoMessage)message).setLocalPathReceived(message.getUrl());
                    }
                    callback.onSuccess(message);
                }
            } else {
                String localPath = null;
                try {
                    // A read error is only printed, which leaves localPath null, so the flow goes
                    // on to download.
                    localPath = fileDownloadManager.readLocalPath(message.getMediaId() + type);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(localPath)) {
                    // The download request is made off the calling thread. The success callback is
                    // posted through handler, so it does not run on the executor thread.
                    ExecutorManager.getInstance().getExecutor()
                        .submit(new Runnable() {
                            @Override
                            public void run() {
                                // The current user id selects which AIM module performs the
                                // download.
                                final String uid = EIMUserManager.INT().getCurrentUserId();
                                loadVideoPathFromDingDing(uid, message, type, new MultiMediaResultCallback() {
                                    @Override
                                    public void getPath(String filePath) {
                                        if (message instanceof VideoMessage) {
                                            ((VideoMessage) message).setLocalPathReceived(filePath);
                                        }
                                        if (null != callback) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onSuccess(message);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                } else {
                    // On a cache hit the callback runs straight away, on the caller's thread.
                    if (null != callback) {
                        if (message instanceof VideoMessage) {
                            ((VideoMessage)message).setLocalPathReceived(localPath);
                        }
                        callback.onSuccess(message);
                    }
                }
            }
        } else {
            if (null != callback) {
                if (message instanceof VideoMessage) {
                    ((VideoMessage)message).setLocalPathReceived(message.getUrl());
                }
                callback.onSuccess(message);
            }
        }
    }

    /**
     * Resolves a downloaded path and passes it to callback.getPath, falling back to the message
     * URL when the download fails or returns an empty path. With a null callback, or no AIM module
     * for the user, it returns without reporting anything.
     */
    void loadVideoPathFromDingDing(final String uid, final Message videoMessage, final int downloadType, final MultiMediaResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (videoMessage.getImVersion() == EIMSdkVer.SDK_1_0) {
            // SDK 1.0 不支持 2.0 的图片/视频下载
            callback.getPath(videoMessage.getUrl());
            return;
        }
        // Without a module nothing reports back, so the caller's spinner stays up.
        AIMModule aimModule = EIMClient.getAIMModule(uid);
        if (aimModule == null) {
            return;
        }
        // build the authorized download request for the video
        EIMMessageContent.EIMVideoContent content;
        AIMDownloadFileParam params = new AIMDownloadFileParam();
        try {
            EIMMessage eimMessage = videoMessage.getRawMessage();
            content = (EIMMessageContent.EIMVideoContent)eimMessage.getContent();
            params = new AIMDownloadFileParam();
            AIMMediaAuthInfo authInfo = new AIMMediaAuthInfo();
            authInfo.scene = AIMMediaAuthScene.MAC_MSG;
            // The message scene, the conversation id and the message id authorize the download,
            // and the media id is turned into an authorized URL.
            authInfo.msgAuth = new AIMMsgMediaAuthInfo(videoMessage.getRawMessage().getConvId(), videoMessage.getId());
            String authUrl = aimModule.getMediaService().transferMediaIdToAuthUrl(content.getMediaId(), authInfo);
            params.downloadUrl = authUrl;

            // set file local path
            File dir = AppContext.singleton().getContext().getExternalFilesDir("video_cache");
            if (dir != null) {
                String path = dir.getAbsolutePath() + File.separator + UUID.randomUUID();
                params.path = path;
            }
        } catch (Exception e) {
            // On any failure while building the request, the URL fallback is posted through
            // handler.
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.getPath(videoMessage.getUrl());
                }
            });
        }
        // A final copy is kept because the anonymous listener reads the download URL when it
        // reports a failure.
        final AIMDownloadFileParam finalParams = params;
        aimModule.getMediaService().downloadFile(params, new AIMDownloadFileListener() {
            @Override
            public void onStart() {
                //nothing
            }

            @Override
            public void onCreate(String filePath) {
                //nothing
            }

            @Override
            public void onProgress(long progress, long total) {
                //nothing
            }

            // Results are posted through handler before the cache write and the callback.
            @Override
            public void onSuccess(final String path) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(path)) {
                            if (fileDownloadManager != null) {
                                try {
                                    // The path is cached under the same media id plus type key
                                    // that loadVideoUrl reads, so later binds skip the download.
                                    fileDownloadManager.saveLocal(videoMessage.getMediaId() + downloadType, path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            callback.getPath(path);
                        } else {
                            callback.getPath(videoMessage.getUrl());
                        }
                    }
                });
            }

            @Override
            public void onFailure(final DPSError dpsError) {
                // A failure is logged, falls back to the message URL, and is counted with the
                // conversation id, message id, error text, download URL and SDK version.
                LogMsg.buildMsg("DownloadFile Video fail: ", dpsError).e().submit();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.getPath(videoMessage.getUrl());
                    }
                });
                Apf2Utils.logCountError("MediaDownloadFail", null, new HashMap<String, Object>() {
                    {
                        put("cid", EIMConvManager.getInstance().getCid());
                        put("mid", videoMessage.getId());
                        put("msg", dpsError.toString());
                        put("url", finalParams.downloadUrl);
                        put("type", "image");
                        put("version", EIMSdkVer.SDK_2_0.version);
                    }
                });

            }
        });
    }

    /**
     * The preview opens only when the view's context is an Activity and the URL is not empty. The
     * click is tracked either way.
     */
    protected void onPlayVideo(View view, VideoMessage message) {
        Context context = view.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (!TextUtils.isEmpty(message.getUrl())) {
                Intent intent = new Intent();
                intent.setClass(activity, PreviewVideoActivity.class);
                // The preview receives message.getUrl(), which can differ from the received local
                // path set by loadVideoUrl.
                intent.putExtra(PreviewVideoActivity.VID_PATH, message.getUrl());
                intent.putExtra(PreviewVideoActivity.SCENE_FROM, PreviewVideoActivity.SCENE_FROM_MESSAGE_CONTENT);
                activity.startActivity(intent);
            }
        }
        UTClickVideoMessage(view, message);
    }

    /**
     * Sends the video-click tracking event. It returns early when the view, the message or its raw
     * message is null.
     */
    public void UTClickVideoMessage(View view, final Message message) {
        if (null == view || null == message) {
            return;
        }
        final EIMMessage rawMessage = message.getRawMessage();
        if (null == rawMessage) {
            return;
        }
        int picSize = 0;
        if (message instanceof VideoMessage) {
            VideoMessage videoMessage = (VideoMessage)message;
            // The pixel count is width times height, so 720 × 1280 gives 921600. A message that is
            // not a video reports 0.
            picSize = videoMessage.getWidth() * videoMessage.getHeight();
        }
        final int finalSize = picSize;
        // The three ids are joined with dots into one identifier string for the event.
        EIMUTManager.getInstance().trackClickEvent(view,
            "IM",
            "Click_IM_videomessage",
            String.format("%s.%s.%s", "bx24059", "cx81691", "dx179187"),
            new HashMap<String, String>() {
                {
                    put("limoo_session_id", rawMessage.getConvId());
                    put("app_name", AppNameTypeManager.getInstance().getCurrentType().name);
                    put("lbehavor_biztype", IndustryTypeManager.getInstance().getCurrentType().name);
                    // The role type is turned into a string by appending an empty string, as the
                    // map only holds String values.
                    put("limoo_role_type", EIMUserManager.INT().getCurrentRoleType().appType + "");
                    put("limoo_message_id", message.getId());
                    put("limoo_biztype_ext", "");
                    put("dduid", EIMManager.getCurrentUserId());
                    put("limoo_pic_size", finalSize + "");
                    // The video size key carries the same pixel count as the picture size key, not
                    // a file size.
                    put("limoo_video_size", finalSize + "");
                }
            });
    }
}
