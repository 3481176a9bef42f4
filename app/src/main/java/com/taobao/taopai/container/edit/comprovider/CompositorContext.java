/*
 * Routes every CompositorSupply call to one replaceable delegate, so callers can hold a single
 * stable object while the concrete supply behind it is swapped. setSupply installs the delegate
 * and, when its class carries a ProviderCondition annotation, records that annotation's condition
 * for getCondition. Every other method passes its arguments straight through and returns the
 * delegate's result unchanged. A delegate must be installed before any forwarding method runs,
 * because the default delegate is the context itself.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

public class CompositorContext implements CompositorSupply{

    /**
     * Starts as this context; until setSupply replaces it, each forwarding method would call
     * itself again without end and fail with a StackOverflowError.
     */
    CompositorSupply supply;
    /**
     * Null until a supply whose class has a ProviderCondition annotation is set.
     */
    ProviderCondition.Condition condition;

    public CompositorContext(){
        supply = this;
    }

    public void setSupply(CompositorSupply supply) {
        this.supply = supply;
        // The annotation is read from the runtime class of the given supply, not from its declared
        // type; a null supply fails here after the field has already been set to null.
        Class clazz = supply.getClass();
        if (!clazz.isAnnotationPresent(ProviderCondition.class)){
            // Without the annotation the previous condition is kept rather than cleared, so after
            // switching from an annotated supply to an unannotated one, getCondition still returns
            // the old value.
            return;
        }
        // The cast is needed because clazz is a raw Class, whose getAnnotation then returns a
        // plain Annotation.
        ProviderCondition providerCondition = (ProviderCondition) clazz.getAnnotation(ProviderCondition.class);
        condition = providerCondition.conditon();
    }

    public ProviderCondition.Condition getCondition() {
        // Returns the condition declared by the last annotated supply, or null if none has been
        // set.
        return condition;
    }

    @Override
    public void dataOperationChange(Project project) {
        supply.dataOperationChange(project);
    }

    @Override
    public Object getComposotor() {
        // Returns the delegate's compositor object, not the context; with a DefaultImageSupply
        // delegate, for example, callers receive its ImageEditCompat.
        return supply.getComposotor();
    }

    @Override
    public void audioTrackChange() {
        supply.audioTrackChange();
    }

    @Override
    public void primaryAudioTrackChange() {
        supply.primaryAudioTrackChange();
    }

    @Override
    public void muteMuiscPreview(boolean mute) {
        supply.muteMuiscPreview(mute);
    }

    @Override
    public void videoCut() {
        supply.videoCut();
    }

    @Override
    public void filterTrackChange() {
        supply.filterTrackChange();
    }

    @Override
    public void effectTrackChange() {
        supply.effectTrackChange();
    }

    @Override
    public void beautyTrackChange() {
        supply.beautyTrackChange();
    }

    @Override
    public void beautyShapeTrackChange() {
        supply.beautyShapeTrackChange();
    }

    @Override
    public void stickerTrackChange() {
        supply.stickerTrackChange();
    }

    @Override
    public void textTrackChange() {
        supply.textTrackChange();
    }

    @Override
    public int maskCompare(int resId) {
        // Passed unchanged as the delegate's single argument; with a DefaultImageSupply delegate
        // the result is 0 for any value.
        return supply.maskCompare(resId);
    }

    @Override
    public void play(boolean has) {
        supply.play(has);
    }

    @Override
    public void switchCamera() {
        supply.switchCamera();
    }

    @Override
    public void setCameraFacing(int facing) {
        supply.setCameraFacing(facing);
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return supply.hasFrontFacingCamera();
    }

    @Override
    public int getCameraFacing() {
        return supply.getCameraFacing();
    }

    @Override
    public boolean isFlashOn() {
        return supply.isFlashOn();
    }

    @Override
    public boolean isFlashLightEnable() {
        return supply.isFlashLightEnable();
    }

    @Override
    public void setFlashOn(boolean flashOn) {
        supply.setFlashOn(flashOn);
    }

    @Override
    public String getCameraState() {
        return supply.getCameraState();
    }

    @Override
    public CameraClient getCameraClient() {
        return supply.getCameraClient();
    }

    @Override
    public void setRecordMode(String mode) {
        supply.setRecordMode(mode);
    }

    @Override
    public String getRecordMode() {
        return supply.getRecordMode();
    }

    @Override
    public void setRecordSpeed(int speed) {
        supply.setRecordSpeed(speed);
    }

    @Override
    public int getRecordSpeed() {
        return supply.getRecordSpeed();
    }

    @Override
    public void setVideoRatio(int ratioType) {
        supply.setVideoRatio(ratioType);
    }

    @Override
    public void setRecordState(String recordState) {
        supply.setRecordState(recordState);
    }

    @Override
    public String getRecordState() {
        return supply.getRecordState();
    }

    @Override
    public int getNextRatio() {
        return supply.getNextRatio();
    }

    @Override
    public int getCurrentRatio() {
        return supply.getCurrentRatio();
    }

    @Override
    public void setSupportRatios(ArrayList<Integer> ratios) {
        // The list reference itself is forwarded; no copy is made here.
        supply.setSupportRatios(ratios);
    }

    @Override
    public boolean isAspectRatioModeLocked() {
        return supply.isAspectRatioModeLocked();
    }

    @Override
    public boolean isRecording() {
        return supply.isRecording();
    }

    @Override
    public void setMaxRecordTime(Integer maxRecordTimeSeconds) {
        // A null Integer is handed to the delegate as is, since nothing is unboxed here.
        supply.setMaxRecordTime(maxRecordTimeSeconds);
    }

    @Override
    public void resetSetting() {
        supply.resetSetting();
    }

    @Override
    public void setTimerOn(boolean isTimerOn) {
        supply.setTimerOn(isTimerOn);
    }

    @Override
    public void setRecordMusicSeekTo(int seek) {
        supply.setRecordMusicSeekTo(seek);
    }

    @Override
    public void setMusicPlayingInPreview(boolean musicPlayingInPreview) {
        supply.setMusicPlayingInPreview(musicPlayingInPreview);
    }

    @Override
    public void deleteLastRecordClip() {
        supply.deleteLastRecordClip();
    }

    @Override
    public void deleteAllRecordClip() {
        supply.deleteAllRecordClip();
    }

    @Override
    public int getRecordClipCount() {
        return supply.getRecordClipCount();
    }

    @Override
    public void addRecordClip(String path) {
        supply.addRecordClip(path);
    }

    @Override
    public int getImageSize() {
        return supply.getImageSize();
    }

    @Override
    public int getCurrentImagePage() {
        return supply.getCurrentImagePage();
    }

    @Override
    public String getCurrentImageState() {
        return supply.getCurrentImageState();
    }

    @Override
    public int getImageWidth() {
        return supply.getImageWidth();
    }

    @Override
    public int getImageHeight() {
        return supply.getImageHeight();
    }

    @Override
    public String getImagePath(int index) {
        return supply.getImagePath(index);
    }

    @Override
    public void getMergeBitmap(int index, ImageMergeCallback callback) {
        // Returns without waiting for the callback; when and on which thread it runs is decided by
        // the delegate.
        supply.getMergeBitmap(index,callback);
    }

    @Override
    public void setImagePath(int index, String path) {
        // No range check on index is done here, so how an out-of-range index is handled is up to
        // the delegate.
        supply.setImagePath(index,path);
    }
}
