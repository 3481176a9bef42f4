/*
 * Tracks video upload, cover upload, image upload and publish steps. Each start hook stores now()
 * in a timestamp field of the caller's ShareVideoInfo, and the matching success or error hook
 * subtracts it to report elapsed time, so a start should precede its result on the same info
 * object. Events carry the info's URL parameters followed by its ids, scenes, biz fields and
 * session. Error hooks also call commitFailure, which raises a monitor alarm whose code depends on
 * the exception type.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.ut.mini.UTHitBuilders;

import java.util.Map;
import java.util.concurrent.CancellationException;

public class PublishModuleTracker extends ModuleTracker {
    public static final PublishModuleTracker TRACKER = new PublishModuleTracker();

    public static final String PUBLISH_MODE_MATERIAL = "MaterialSave";
    public static final String PUBLISH_MODE_BIND_GOODS = "BindGoods";
    public static final String PUBLISH_MODE_ADD_VIDEO = "AddVideo";
    public static final String PUBLISH_MODE_WEITAO = "Weitao";

    static final String KEY_FILE_ID= "fileId";
    static final String KEY_VIDEO_ID = "videoId";
    static final String KEY_ITEM_ID = "itemId";
    static final String KEY_TEMPLATE_ID = "templateId";
    static final String KEY_SRC_SCENE = "srcScene";
    static final String KEY_BIZ_SCENE = "bizScene";
    static final String KEY_BIZ_CODE = "bizCode";
    static final String KEY_BIZ_TYPE = "bizType";
    static final String KEY_ERROR_MSG = "errorMsg";

    /**
     * Same name and value as the inherited key, so both set the same property.
     */
    static final String KEY_ELAPSED_TIME = "elapsedTime";

    private UTHitBuilders.UTHitBuilder onPublishEvent(String key, ShareVideoInfo videoInfo) {
        UTHitBuilders.UTHitBuilder event = onExposure(key);
        // URL params are copied first, so any param sharing a name with a fixed key below is
        // overwritten by the fixed value.
        if (null != videoInfo.urlParams) {
            for (Map.Entry<String, String> entry : videoInfo.urlParams.entrySet()) {
                event.setProperty(entry.getKey(), entry.getValue());
            }
        }
        event.setProperty(KEY_VIDEO_ID, videoInfo.videoId)
             .setProperty(KEY_FILE_ID, videoInfo.fileId)
             .setProperty(KEY_SRC_SCENE, videoInfo.srcScene)
             .setProperty(KEY_TEMPLATE_ID, videoInfo.templateId)
             .setProperty(KEY_ITEM_ID, videoInfo.itemIds)
             .setProperty(KEY_BIZ_SCENE, videoInfo.bizScene)
             .setProperty(KEY_BIZ_CODE, videoInfo.mUploadVideoBizCode)
             .setProperty(KEY_BIZ_TYPE, videoInfo.mBizType)
             .setProperty(KEY_SESSION, videoInfo.session);
        return event;
    }

    private void sendPublishStartEvent(String key, ShareVideoInfo videoInfo) {
        send(onPublishEvent(key, videoInfo));
    }

    private void sendPublishResultEvent(String key, ShareVideoInfo videoInfo, Throwable e, long elapsedTime) {
        UTHitBuilders.UTHitBuilder event = onPublishEvent(key, videoInfo);
        // Elapsed time is always set; a null e adds no error message.
        event.setProperty(KEY_ELAPSED_TIME, "" + elapsedTime);
        if (null != e) {
            event.setProperty(KEY_ERROR_MSG, e.getMessage());
        }
        send(event);
    }

    public void onVideoUploadStart(ShareVideoInfo videoInfo) {
        // onVideoUploadSuccess and onVideoUploadError subtract this stored time; without a prior
        // start they measure from whatever value the field already holds.
        videoInfo.videoUploadStartTime = now();
        sendPublishStartEvent("upload_video-begin", videoInfo);
    }

    public void onVideoUploadSuccess(ShareVideoInfo videoInfo) {
        sendPublishResultEvent("upload_video-succeed", videoInfo, null, now() - videoInfo.videoUploadStartTime);
    }

    public void onVideoUploadError(ShareVideoInfo videoInfo, Throwable e) {
        sendPublishResultEvent("upload_video-failed", videoInfo, e, now() - videoInfo.videoUploadStartTime);
        // The alarm follows the hit event and goes to the Video_Upload point with an empty message
        // prefix.
        commitFailure("Video_Upload", e,"");
    }

    public void onPosterUploadStart(ShareVideoInfo videoInfo) {
        videoInfo.posterUploadStartTime = now();
        sendPublishStartEvent("upload_cover-begin", videoInfo);
    }

    public void onPosterUploadSuccess(ShareVideoInfo videoInfo) {
        sendPublishResultEvent("upload_cover-succeed", videoInfo, null, now() - videoInfo.posterUploadStartTime);
    }

    public void onPosterUploadError(ShareVideoInfo videoInfo, Throwable e, String posterUrl) {
        sendPublishResultEvent("upload_cover-failed", videoInfo, e, now() - videoInfo.posterUploadStartTime);
        // Cover upload failures raise the alarm at the Image_Publish point.
        commitFailure("Image_Publish", e,"");

    }

    /**
     * Image uploads have no start hook and send only a bare exposure, without videoInfo properties
     * or elapsed time.
     */
    public void onImageUploadError(Throwable e, String posterUrl) {
        sendExposure("image_upload-failed");
        commitFailure("Image_Upload", e,"");

    }

    public void onImageUploadSuccess(String posterUrl) {
        sendExposure("image_upload-succeed");
    }

    /**
     * Uploader task errors and other failures get code "3", and cancellation gets "0" with the
     * message onCancel. Otherwise the message is msg, " : " and the uploader error code or
     * exception message, so msg "" with message "timeout" gives " : timeout". throwable must be
     * non-null for the last branch.
     */
    private void commitFailure(String monitorPoint, Throwable throwable,String msg ) {
        String code;
        String errorMsg;
        if (throwable instanceof UploaderTaskException) {
            code = "3";
            errorMsg = msg + " : " + ((UploaderTaskException)throwable).error.code;
        } else if (throwable instanceof CancellationException) {
            code = "0";
            errorMsg = "onCancel";
        } else {
            code = "3";
            errorMsg = msg + " : " + throwable.getMessage();
        }
        sendFailureAlarm(monitorPoint, "", code, errorMsg);
    }

    public void onPublishStart(ShareVideoInfo videoInfo, String publishUrl) {
        // Same timestamp pattern using publishStartTime, read by onPublishSuccess and
        // onPublishError.
        videoInfo.publishStartTime = now();
        sendPublishStartEvent("publish-begin", videoInfo);
    }

    public void onPublishSuccess(ShareVideoInfo videoInfo, String publishUrl) {
        sendPublishResultEvent("publish-succeed", videoInfo, null, now() - videoInfo.publishStartTime);
    }

    public void onPublishError(ShareVideoInfo videoInfo, String responseData, Throwable e) {
        sendPublishResultEvent( "publish-failed", videoInfo, e, now() - videoInfo.publishStartTime);
        // responseData becomes the alarm message prefix, ahead of " : " and the error detail.
        commitFailure("Publish", e, responseData);
    }

    public void onPublishStart(Publication pub) {
    }
    public void onPublishEnd(Publication pub, PublicationStatus status) {
    }
}
