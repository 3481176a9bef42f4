/*
 * Bridges recording-screen requests to a RecorderModelCompat and a Composition0 compositor for one
 * Project. Setters and actions mostly go through the compat's response methods, and getters read
 * state live from its recorder model. Track-change calls tell the compositor which part of the
 * project's content changed, so it can refresh.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;

public class DefaultRecordSupply extends AbstractRecordSupply
{
    /**
     * The compositor is cast to Composition0, so passing any other Compositor type throws
     * ClassCastException; a null composition is allowed and leaves mCompositor null.
     */
    public DefaultRecordSupply(RecorderModelCompat modelCompat, Compositor composition,Project project)
    {
        this.mModelCompat = modelCompat;
        this.mCompositor = (Composition0) composition;
        this.mProject = project;
    }



    /**
     * Returns the model compat wrapper as a plain Object, not the compositor field.
     */
    public Object getComposotor() {
        return mModelCompat;
    }

    public void muteMuiscPreview(boolean isMute)
    {
        mModelCompat.responseMuteMusic(isMute);
    }

    /**
     * Each track-change method passes a different single-bit value (1, 2, 4, 8), so the compositor
     * can tell which content changed; this one does nothing when no compositor was supplied.
     */
    public void filterTrackChange() {
        if(mCompositor != null) {
            mCompositor.notifyContentChanged(mProject, 1);
        }
    }

    public void beautyTrackChange() {
        mCompositor.notifyContentChanged(mProject, 2);
    }

    public void beautyShapeTrackChange() {
        mCompositor.notifyContentChanged(mProject, 4);
    }

    public void stickerTrackChange() {
        if (mCompositor != null) {
            mCompositor.notifyContentChanged(mProject, 8);
        }
    }

    public void switchCamera(){
        mModelCompat.responseSwitchCamera();
    }

    public void setCameraFacing(int cameraFacing) {
        mModelCompat.responseChangeCamera(cameraFacing);
    }

    /**
     * Camera and flash getters query the recorder model on every call, so they always reflect its
     * current state rather than a cached copy.
     */
    public int getCameraFacing() {
        return mModelCompat.getmRecorderModel().getCameraLensFacing();
    }

    public boolean hasFrontFacingCamera() {
        return mModelCompat.getmRecorderModel().hasFrontFacingCamera();
    }

    public boolean isFlashOn() {
        return mModelCompat.getmRecorderModel().isFlashlightOn();
    }

    public boolean isFlashLightEnable() {
        return mModelCompat.getmRecorderModel().isFlashLightEnable();
    }

    public void setFlashOn(boolean on) {
        mModelCompat.responseFlash(on);
    }


    public String getCameraState() {
        return mModelCompat.getmRecorderModel().getCameraState();
    }

    public CameraClient getCameraClient() {
        return mModelCompat.getmCameraClient();
    }

    public void setRecordMode(String mode) {
        mModelCompat.responseRecordMode(mode);
    }

    public String getRecordMode() {
        return mModelCompat.getmRecorderModel().getRecordMode();
    }

    /**
     * The speed is forwarded as an int level, and getRecordSpeed reads it back from the model's
     * video speed level rather than from a stored copy.
     */
    public void setRecordSpeed(int i) {
        mModelCompat.responseSpeed(i);
    }

    public int getRecordSpeed() {
        return mModelCompat.getmRecorderModel().getVideoSpeedLevel();
    }

    /**
     * Ratio getters return int modes from the model; getNextRatio reports the mode the model would
     * switch to next, without changing the current one.
     */
    public int getNextRatio() {
        return mModelCompat.getmRecorderModel().getNextRatioMode();
    }

    public int getCurrentRatio() {
        return mModelCompat.getmRecorderModel().getVideoAspectRatioMode();
    }

    public void setSupportRatios(ArrayList<Integer> ar) {
        mModelCompat.responseSupportRatio(ar);
    }

    public void setVideoRatio(int val) {
        mModelCompat.responseRatio(val);
    }

    public boolean isAspectRatioModeLocked() {
        return mModelCompat.getmRecorderModel().isAspectRatioModeLocked();
    }

    public void setRecordState(String status) {
        mModelCompat.responseRecordState(status);
    }


    public String getRecordState() {
        return mModelCompat.getmRecorderModel().getRecordState();
    }


    public boolean isRecording() {
        return mModelCompat.getmRecorderModel().isRecording();
    }

    public void setMaxRecordTime(Integer time) {
        mModelCompat.responseMaxTime(time);
    }

    public void resetSetting() {
        mModelCompat.responseReset();
    }

    public void setTimerOn(boolean val) {
        mModelCompat.responseTimer(val);
    }

    public void setRecordMusicSeekTo(int msec){
        mModelCompat.responseSeekPlayer(msec);
    }
    /**
     * Unlike the other setters, this writes straight to the recorder model instead of going
     * through a response method on the compat.
     */
    public void setMusicPlayingInPreview(boolean playing){
        mModelCompat.getmRecorderModel().setMusicPlayingInPreview(playing);
    }
    public void deleteLastRecordClip(){
        mModelCompat.responseDeleteLastClip();
    }

    public void deleteAllRecordClip(){
        mModelCompat.responseDeleteAllClip();
    }

    public int getRecordClipCount(){
        return mModelCompat.getmRecorderModel().getClipCount();
    }
    public void addRecordClip(String path){
        mModelCompat.addClip(path);
    }

    // Effects are not applied while recording.
    public void effectTrackChange() {
    }

    /**
     * The three fields are assigned only in the constructor and shared by every method above.
     */
    RecorderModelCompat mModelCompat;
    Composition0 mCompositor;
    Project mProject;
}
