package com.alibaba.security.biometrics.jni;

import android.graphics.Rect;

/**
 * What the native face detector reports for one frame. The fields are filled by the detector.
 */
public class ABJniDetectResult {

    public boolean faceExist;
    public Rect faceRectSmooth;
    public float[] faceKeyPoint;
    public float iso;
    public float brightness;
    public int quality;
    public float staticQuality;
    public ABJniDetectType detectType;
    public int prompt;

    public float pitchScore;
    public float yawScore;
    public float mouthScore;
    public float blinkScore;
    public float landmarkScore;
    public float brightDiff;
    public float backHightlight;
    public float faceSpeed;
    public float gestureProgress;

    public int ec;
    public int ecpc;
    public int etcc;
    public int ecResult;

    public int reflectCmd;
    public int reflectResult;
    public int reflectFrames;
    public float reflectScore;
    public int reflectBrightnessResult;
    public float reflectBrightnessScore;
    public int reflectBrightnessFrames;
    public int reflectEyeResult;
    public int reflectLeftEyeResult;
    public int reflectRightEyeResult;
    public int reflectEyeFrames;
    public int reflectEyeValidFrames;
    public float[] brightnessHistory;
    public float[] brightnessScores;

    public ABJniDetectType detectType() {
        return detectType;
    }

    public PromptMessage promptMessage() {
        return new PromptMessage(prompt);
    }

    /** The prompt the detector wants shown to the user, by code. */
    public static final class PromptMessage {

        private final int value;

        PromptMessage(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
