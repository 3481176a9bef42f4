/*
 * Declares the contract for a face detector that is set up with a Context and ALBiometricsParams,
 * then receives raw camera frames as byte arrays with width, height and rotation angle. Afterwards
 * it exposes what it found: face rectangles and scores, key points, frame, preview and thumbnail
 * buffers, and prompt text. Callers steer it through the stage, running flag and detect type. The
 * only concrete code stores a DetectorHelper in the public listener field.
 */
package com.alibaba.security.biometrics.service.build;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;
import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsParams;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/**
 * 认证检测器抽象类
 */
public abstract class AbstractDetector {

    /**
     * Checked on entry to setListener: when AndroidInstantRuntime.support accepts it for the
     * method key, the call goes to ipc$dispatch and the assignment below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public final static int STAGE_FIRST = 1;
    public final static int STAGE_SECOND = 2;
    public final static int STAGE_THIRD = 3;
    public DetectorHelper listener;

    static {
        ReportUtil.addClassCallTime(-1267719209);
    }

    public abstract boolean initialize(Context context, ALBiometricsParams params);

    public abstract boolean detectFrame(byte[] data, int width, int height, int angle);

    public abstract byte[] getCroppedFaceData();

    public abstract float[] getFaceScores();

    public abstract Rect getFaceRect();

    public abstract ArrayList<ABFaceFrame> getFaces();

    public abstract float[] getKeyPoints();

    public abstract byte[] getFrameData();

    public abstract byte[] getPreviewData();

    public abstract byte[] getThumbnailData();

    public abstract String getPromptText();

    public abstract String getDetectMessage();

    public abstract boolean isActionDone();

    public abstract void reset();

    public abstract void setStage(int stage);

    public abstract void setRunning(boolean running);

    public abstract void setDetectType(ABDetectType detectType, boolean flag);

    public abstract ABDetectType getDetectType();

    public abstract Bundle analyzeFrame(byte[] data, int width, int height, int angle);

    public void setListener(DetectorHelper listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "184599")) {
            ipChange.ipc$dispatch("184599", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }
}
