package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

/**
 * What the editing, recording and image pages' modules ask of the compositor behind them: the
 * tracks that changed, playback, the camera and recording settings, and the images being edited.
 * A supply serves one kind of page, named by its ProviderCondition; calls that its page has no
 * use for do nothing.
 */
public interface CompositorSupply {
    void dataOperationChange(Project project);

    Object getComposotor();

    void audioTrackChange();

    void primaryAudioTrackChange();

    void muteMuiscPreview(boolean mute);

    void videoCut();

    void filterTrackChange();

    void effectTrackChange();

    void beautyTrackChange();

    void beautyShapeTrackChange();

    void stickerTrackChange();

    void textTrackChange();

    int maskCompare(int resId);

    void play(boolean has);

    void switchCamera();

    void setCameraFacing(int facing);

    boolean hasFrontFacingCamera();

    int getCameraFacing();

    boolean isFlashOn();

    boolean isFlashLightEnable();

    void setFlashOn(boolean flashOn);

    String getCameraState();

    CameraClient getCameraClient();

    void setRecordMode(String mode);

    String getRecordMode();

    void setRecordSpeed(int speed);

    int getRecordSpeed();

    void setVideoRatio(int ratioType);

    void setRecordState(String recordState);

    String getRecordState();

    int getNextRatio();

    int getCurrentRatio();

    void setSupportRatios(ArrayList<Integer> ratios);

    boolean isAspectRatioModeLocked();

    boolean isRecording();

    void setMaxRecordTime(Integer maxRecordTimeSeconds);

    void resetSetting();

    void setTimerOn(boolean isTimerOn);

    void setRecordMusicSeekTo(int seek);

    void setMusicPlayingInPreview(boolean musicPlayingInPreview);

    void deleteLastRecordClip();

    void deleteAllRecordClip();

    int getRecordClipCount();

    void addRecordClip(String path);

    int getImageSize();

    int getCurrentImagePage();

    String getCurrentImageState();

    int getImageWidth();

    int getImageHeight();

    String getImagePath(int index);

    void getMergeBitmap(int index, ImageMergeCallback callback);

    void setImagePath(int index, String path);
}
