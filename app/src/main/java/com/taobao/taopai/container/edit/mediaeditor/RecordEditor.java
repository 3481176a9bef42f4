/*
 * Controls recording (mode, speed, state, maximum time, timer and reset) by passing every call to
 * the CompositorContext, which holds the recording state.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import com.taobao.taopai.container.edit.comprovider.CompositorContext;

public class RecordEditor implements IMediaEditor {
    private CompositorContext mCompositor;
    /**
     * MODE_PIC and MODE_VIDEO are the values that isPicMode and isVideoMode compare against the
     * compositor's record mode.
     */
    public static final String MODE_PIC = "record_mode_pic";
    public static final String MODE_VIDEO = "record_mode_video";
    /**
     * These are state strings intended for setRecordState.
     */
    public static final String RECORD_START = "record_cap_start";
    public static final String RECORD_PAUSE = "record_cap_pause";
    public static final String RECORD_COMPLATE = "record_cap_complate";

    public RecordEditor(CompositorContext compositor) {
        this.mCompositor = compositor;
    }

    @Override
    public String getType() {
        return RecordEditor.class.getName();
    }

    public void setRecordMode(String mode) {
        mCompositor.setRecordMode(mode);
    }

    public String getRecordMode() {
        return mCompositor.getRecordMode();
    }

    public boolean isPicMode() {
        // Calls equals on the mode string, so a null record mode throws NullPointerException.
        return getRecordMode().equals(MODE_PIC);
    }

    public boolean isVideoMode() {
        return getRecordMode().equals(MODE_VIDEO);
    }

    public void setRecordSpeed(int speed) {
        mCompositor.setRecordSpeed(speed);
    }

    public int getRecordSpeed() {
        return mCompositor.getRecordSpeed();
    }

    public void setRecordState(String state) {
        mCompositor.setRecordState(state);
    }

    public String getRecordState() {
        return mCompositor.getRecordState();
    }

    public boolean isRecording() {
        return mCompositor.isRecording();
    }

    public void setMaxRecordTime(Integer time) {
        mCompositor.setMaxRecordTime(time);
    }

    /**
     * Delegates the reset of recording settings to the compositor.
     */
    public void resetSetting() {
        mCompositor.resetSetting();
    }

    public void setTimerOn(boolean timerOn) {
        mCompositor.setTimerOn(timerOn);
    }

    @Override
    public void commit() {

    }
}
