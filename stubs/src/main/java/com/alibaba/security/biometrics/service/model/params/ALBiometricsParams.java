// Stand-in for the maker's face SDK detection parameters: only the members that the program calls.
package com.alibaba.security.biometrics.service.model.params;

import java.io.Serializable;

/**
 * The settings of one face detection run, as the caller hands them in. The stand-in keeps plain
 * field defaults; the caller sets what it needs.
 */
public class ALBiometricsParams implements Serializable {
    /** The kind of detection, see ALBiometricsType. */
    public int mBiometricsType;
    /** Detect a face only, without actions. */
    public boolean faceOnly;
    /** Number of actions to ask for. */
    public int actionCount;
    /** Fixed action order as detect type ids; null or empty picks the actions by group. */
    public int[] strategy;
    /** Seconds allowed for the detection. */
    public int timeout;
    public int retryThreshold;
    public boolean stepAdjust;
    public boolean supportX86;
    public boolean cameraPreviewSizeSwitch;

    public boolean recapEnable;
    public int recapMode;
    public float recapThreshold;
    public boolean reflectEnable;
    public int reflectMode;
    public int reflectILThreshold;
    public int reflectPrevFailThreshold;
    /** Actions to ask for after a failed recap or reflect check; below 0 means none. */
    public int actionWhileCheckFail = -1;
    public int[] strategyWhileCheckFail;

    public boolean uploadActionImages;
    public boolean uploadOriginImage;

    public String appId;
    public String deviceId;
    public String sceneId;
    public String uid;
    public String secToken;
}
