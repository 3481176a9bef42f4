/*
 * Declares the abstract audio service that concrete subclasses of ExternalService implement. It
 * covers recording (optionally uploading while recording), uploading, playback, downloading, cache
 * lookup and deletion, format conversion, and record-permission handling. Asynchronous methods
 * report through the callback passed in, while the uploadRecordSync and downloadAudio forms return
 * a response object instead. Pause, resume, stop, position and playing-state queries take no audio
 * argument, so they refer to the single current playback.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.OnPermissionResultHandler;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.SecurityRequireException;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioDownloadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioPlayOutputModeChangeListener;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioRecordCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioRecordUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.APAudioUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioConfiguration;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioInfo;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APAudioUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.audio.data.APRequestParam;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public abstract class MultimediaAudioService extends ExternalService {

    static {
        // Runs once when the class is loaded, registering it with ReportUtil under a fixed numeric
        // identifier.
        ReportUtil.addClassCallTime(1644361945);
    }

    public MultimediaAudioService() {
    }

    /**
     * Empty override of the ExternalService creation hook, so subclasses only override it when
     * they need setup.
     */
    protected void onCreate(Bundle bundle) {
    }

    /**
     * The startRecord overloads differ in whether an APAudioInfo and APRequestParam are supplied,
     * and whether the callback only records or also uploads. Every overload may throw
     * SecurityRequireException, which callers must handle.
     */
    public abstract void startRecord(APAudioRecordCallback callback, String caller) throws SecurityRequireException;

    public abstract void startRecord(APAudioInfo audioInfo, APAudioRecordCallback callback, String caller)
            throws SecurityRequireException;

    public abstract void startRecord(APAudioRecordUploadCallback callback, String caller) throws SecurityRequireException;

    public abstract void startRecord(APAudioInfo audioInfo, APAudioRecordUploadCallback callback, String caller)
            throws SecurityRequireException;

    public abstract void startRecord(APAudioInfo audioInfo,
            APRequestParam requestParam,
            APAudioRecordUploadCallback callback,
            String caller)
            throws SecurityRequireException;

    /**
     * Asynchronous upload whose result arrives through the APAudioUploadCallback rather than a
     * return value. The next overload is the same without APRequestParam.
     */
    public abstract void uploadRecord(APAudioInfo audioInfo,
            APRequestParam requestParam,
            APAudioUploadCallback callback,
            String caller);

    public abstract void uploadRecord(APAudioInfo audioInfo,
            APAudioUploadCallback callback,
            String caller);

    /**
     *
     * 同步上传音频
     *
     */
    public abstract APAudioUploadRsp uploadRecordSync(APAudioInfo audioInfo,
            APRequestParam requestParam,
            String caller);

    /**
     *
     * 同步上传音频
     *
     */
    public abstract APAudioUploadRsp uploadRecordSync(APAudioInfo audioInfo,
            String caller);

    /**
     * Neither stopRecord nor cancelRecord names a recording, so both act on whichever recording is
     * in progress.
     */
    public abstract void stopRecord();

    public abstract void cancelRecord();

    /**
     * Paired with the unregister method below, which takes the same listener type to remove it
     * again.
     */
    public abstract void registerAudioPlayOutputModeChangeListenr(APAudioPlayOutputModeChangeListener listener);

    public abstract void unregisterAudioPlayOutputModeChangeListenr(APAudioPlayOutputModeChangeListener listener);

    /**
     * 获取语音原始路径
     */
    public abstract String getAudioPath(String audioKey);

    /**
     * 删除音频缓存
     */
    public abstract int deleteCache(String audioKey);

    /**
     *
     * 转换格式
     *
     */
    public abstract File convertToFormat(String path, String targetFormat);

    /**
     *
     * 获取当前音频播放位置
     *
     */
    public abstract long getPlayCurrentPosition();

    /**
     * 开始播放语音
     */
    public abstract void startPlay(APAudioInfo audio, APAudioPlayCallback callback, String caller);

    /**
     * Same as the startPlay above, with an APRequestParam passed along as well.
     */
    public abstract void startPlay(APAudioInfo audio, APRequestParam requestParam, APAudioPlayCallback callback, String caller);

    public abstract void pausePlay();

    public abstract void resumePlay();

    public abstract void stopPlay();

    /**
     * 检查audio是否就绪
     */
    public abstract boolean checkAudioReady(APAudioInfo audio);

    public abstract boolean isPlaying();

    public abstract APAudioInfo getPlayingAudioInfo();

    /**
     * Returns an APMultimediaTaskModel for the submitted task and reports progress and results
     * through the callback. The overload below takes an APAudioInfo in place of the file id
     * string.
     */
    public abstract APMultimediaTaskModel submitAudioDownloadTask(String fileId, APAudioDownloadCallback callback, String caller);

    public abstract APMultimediaTaskModel submitAudioDownloadTask(APAudioInfo audio, APAudioDownloadCallback callback, String caller);

    /**
     * Takes no callback and hands back the APAudioDownloadRsp directly. It accepts a file id or,
     * in the next overload, an APAudioInfo.
     */
    public abstract APAudioDownloadRsp downloadAudio(String fileId, String caller);

    public abstract APAudioDownloadRsp downloadAudio(APAudioInfo audio, String caller);

    /**
     * Receives the standard Android permission result arrays along with a target object, and
     * passes the outcome to the given handler.
     */
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, final Object target,
                                                    OnPermissionResultHandler onPermissionResultHandler);

    /**
     * Getter and setter for the APAudioConfiguration held by the implementation.
     */
    public abstract APAudioConfiguration getAudioConfiguration();

    public abstract void setAudioConfiguration(APAudioConfiguration config);

    public abstract void requestRecordAudioPermission(final Object target);

}
