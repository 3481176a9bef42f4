package com.alibaba.security.biometrics.service.model.detector;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

import com.alibaba.security.biometrics.service.build.DetectInfo;

/**
 * One camera frame as the face detector saw it: the image, the faces found in it and the
 * detection details.
 */
public abstract class ABFaceFrame {

    protected DetectInfo detectInfo;

    public DetectInfo getDetectInfo() {
        return detectInfo;
    }

    public void setDetectInfo(DetectInfo detectInfo) {
        this.detectInfo = detectInfo;
    }

    /** Extra results keyed by name; null when the frame carries none. */
    public Bundle getExts() {
        return detectInfo == null ? null : detectInfo.getData();
    }

    /** The face's box in the image; null when not known. */
    public Rect getFaceSize() {
        return detectInfo == null ? null : detectInfo.getFaceSize();
    }

    public boolean hasFace() {
        return facesDetected() > 0;
    }

    public abstract int facesDetected();

    public abstract byte[] getCroppedFaceImageData();

    public abstract byte[] getCroppedFaceImageData(int index);

    public abstract byte[] getCroppedFaceImageData(Rect faceRect);

    public abstract byte[] getCroppedFaceImageData(int index, Rect faceRect);

    public abstract RectF getFacePos();

    public abstract float getFaceQuality();

    public abstract int getImageAngle();

    public abstract byte[] getImageData();

    public abstract int getImageHeight();

    public abstract int getImageWidth();

    public abstract float getIso();
}
