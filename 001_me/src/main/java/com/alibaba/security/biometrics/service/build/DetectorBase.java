/*
 * Abstract contract for a face detector. Callers start it with a context and parameters, push
 * camera frames as raw bytes with their size and rotation, then read the prompt, face rectangle,
 * images, key points, landmarks and collected frames, and stop it. The only state held here is the
 * DetectCallback, which subclasses decide when to invoke.
 */
package com.alibaba.security.biometrics.service.build;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;

import java.util.ArrayList;

/**
 * Detector Base
 */
public abstract class DetectorBase {
    
    /**
     * Step values for setStep; this class gives them no behaviour of its own.
     */
    public static final int STEP_ONE = 1;
    public static final int STEP_TWO = 2;
    public static final int STEP_THREE = 3;

    /**
     * Stays null until setCallback is called, so subclasses must allow for no callback.
     */
    public DetectCallback callback;

    public void setCallback(DetectCallback callback) {
        this.callback = callback;
    }

    public abstract boolean start(Context context, ALBiometricsParams params);

    public abstract boolean feedFrame(byte[] data, int width, int height, int degree);

    public abstract Bundle feedFrameBundle(byte[] data, int width, int height, int degree);

    public abstract Rect getFaceRect();

    public abstract byte[] getFaceImage();

    public abstract String getPrompt();

    public abstract ABDetectType getDetectType();

    public abstract byte[] getCroppedFace();

    public abstract float[] getKeyPoints();

    public abstract byte[] getEyeImage();

    public abstract float[] getLandmarks();

    public abstract ArrayList<ABFaceFrame> getFaceFrames();

    public abstract String getCurrentAction();

    public abstract boolean isFinished();

    public abstract void stop();

    public abstract void setDetectTypeEnabled(ABDetectType detectType, boolean enabled);

    public abstract void setRunning(boolean isRunning);

    public abstract byte[] getFrameData();

    public abstract void setStep(int step);
}
