/*
 * Gives a video-mode base for the CompositorSupply contract in which every camera recording and
 * photo member is a deprecated stub: setters and commands do nothing, boolean queries return
 * false, numeric queries return 0 and object queries return null. A concrete subclass inherits
 * these defaults and overrides only what it actually backs, so callers must treat null and 0 as
 * "not provided". No fields are held, so calls share no state and need no order.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

/**
 * Marks this base with the VIDEO condition of ProviderCondition.
 */
@ProviderCondition(conditon = ProviderCondition.Condition.VIDEO)
public abstract class AbstractVideoSupply implements CompositorSupply {

    // ---------------- 相机录制部分 ----------------
    @Override
    @Deprecated
    public void switchCamera() {

    }

    @Override
    @Deprecated
    public void setFlashOn(boolean isOn) {

    }

    /**
     * Flash is always reported off, even after setFlashOn(true), because the setter stores
     * nothing.
     */
    @Override
    @Deprecated
    public boolean isFlashOn() {
        return false;
    }

    /**
     * By default the flash light is reported as unavailable.
     */
    @Override
    @Deprecated
    public boolean isFlashLightEnable() {
        return false;
    }

    /**
     * Reports no front camera, consistent with switchCamera doing nothing.
     */
    @Override
    @Deprecated
    public boolean hasFrontFacingCamera() {
        return false;
    }

    @Override
    @Deprecated
    public void muteMuiscPreview(boolean mute) {

    }

    /**
     * 添加视频录制片段
     */
    @Override
    @Deprecated
    public void addRecordClip(String videoPath) {

    }

    /**
     * 删除最后一个视频录制片段
     */
    @Override
    @Deprecated
    public void deleteLastRecordClip() {

    }

    /**
     * 删除所有视频录制片段
     */
    @Override
    @Deprecated
    public void deleteAllRecordClip() {

    }

    /**
     * 恢复到初始状态
     */
    @Override
    @Deprecated
    public void resetSetting() {

    }

    /**
     * 设置相机
     */
    @Override
    @Deprecated
    public void setCameraFacing(int facing) {

    }

    /**
     * 设置录制时播放音乐
     */
    @Override
    @Deprecated
    public void setMusicPlayingInPreview(boolean isPlaying) {

    }

    /**
     * 是否开启倒计时
     */
    @Override
    @Deprecated
    public void setTimerOn(boolean timerOn) {

    }

    /**
     * 设置视频比例
     */
    @Override
    @Deprecated
    public void setVideoRatio(int videoRatio) {

    }

    /**
     * 设置录制最长时间
     */
    @Override
    @Deprecated
    public void setMaxRecordTime(Integer maxRecordTime) {

    }

    /**
     * 设置录制片段seek到的位置
     */
    @Override
    @Deprecated
    public void setRecordMusicSeekTo(int position) {

    }

    /**
     * 设置视频录制模式
     */
    @Override
    @Deprecated
    public void setRecordMode(String recordMode) {

    }

    /**
     * 设置录制状态
     */
    @Override
    @Deprecated
    public void setRecordState(String state) {

    }

    /**
     * 获取录制状态
     */
    @Override
    @Deprecated
    public String getRecordState() {
        // The state is null, so "recording".equals(getRecordState()) is a safe comparison while
        // getRecordState().equals("recording") throws NullPointerException.
        return null;
    }

    /**
     * 是否录制中
     */
    @Override
    @Deprecated
    public boolean isRecording() {
        // Stays false even after setRecordState, since that setter keeps nothing.
        return false;
    }

    /**
     * 获取录制模式
     */
    @Override
    @Deprecated
    public String getRecordMode() {
        return null;
    }

    /**
     * 设置录像/音频倍速
     */
    @Override
    @Deprecated
    public void setRecordSpeed(int speed) {

    }

    /**
     * 获取录像倍速
     */
    @Override
    @Deprecated
    public int getRecordSpeed() {
        // Returns 0 even after setRecordSpeed(2), because no speed is kept; integer division by
        // this value throws ArithmeticException.
        return 0;
    }

    /**
     * 获取已录视频片段数
     */
    @Override
    @Deprecated
    public int getRecordClipCount() {
        // Zero regardless of how many addRecordClip calls were made, as clips are never stored.
        return 0;
    }

    /**
     * 统一配置比例接口 按数字比例
     */
    @Override
    @Deprecated
    public void setSupportRatios(ArrayList<Integer> videoRatios) {

    }

    /**
     * 比例获取下一个比例 按数字比例
     */
    @Override
    @Deprecated
    public int getNextRatio() {
        // Ignores any list given to setSupportRatios and returns 0, the same value as
        // getCurrentRatio.
        return 0;
    }

    /**
     * 当前比例 按数字比例
     */
    @Override
    @Deprecated
    public int getCurrentRatio() {
        return 0;
    }

    /**
     * 当前比例是否锁定
     */
    @Override
    @Deprecated
    public boolean isAspectRatioModeLocked() {
        return false;
    }

    /**
     * 获取翻转摄像头
     */
    @Override
    @Deprecated
    public int getCameraFacing() {
        return 0;
    }

    /**
     * 获取相机客户端
     */
    @Override
    @Deprecated
    public CameraClient getCameraClient() {
        // A null client, so a caller must check it before use.
        return null;
    }

    /*
     * 获取相机状态
     * */
    @Override
    @Deprecated
    public String getCameraState() {
        return null;
    }

    // ---------------- 相机拍照部分 ----------------

    /**
     * 获取拍照的路径数
     */
    @Override
    @Deprecated
    public int getImageSize() {
        // With 0, a loop over indices 0 to getImageSize() - 1 runs no times.
        return 0;
    }

    @Override
    @Deprecated
    public int getImageHeight() {
        return 0;
    }

    @Override
    @Deprecated
    public int getImageWidth() {
        return 0;
    }

    @Override
    @Deprecated
    public String getCurrentImageState() {
        return null;
    }

    /**
     * 设置图片的本地路径
     */
    @Override
    @Deprecated
    public void setImagePath(int index, String path) {

    }

    @Override
    @Deprecated
    public String getImagePath(int index) {
        // Null for every index, including one just passed to setImagePath, since paths are not
        // stored.
        return null;
    }

    /**
     * The callback is never invoked, so a caller waiting on it for a merged bitmap gets no result
     * from this default.
     */
    @Override
    @Deprecated
    public void getMergeBitmap(final int skipFilterIndex, ImageMergeCallback imageMergeCallback) {

    }

    /**
     * 获取当前拍照页
     */
    @Override
    @Deprecated
    public int getCurrentImagePage() {
        return 0;
    }
}
