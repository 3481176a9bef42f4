/*
 * Holds integer fields for one face record, plus constants for a 106-landmark layout, and calls
 * ReportUtil twice when the class initializes.
 */
package com.taobao.android.face3d;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class FaceDataLayout implements Serializable {
    public static final int POINT_COUNT = 106;
    public static final int LANDMARK_COUNT = 106;
    /**
     * These landmark indices (98, 102, 104, 105) all lie within 0 to 105, the valid range for
     * LANDMARK_COUNT landmarks.
     */
    public static final int UPPER_LIP_INNER_C = 98;
    public static final int LOWER_LIP_INNER_C = 102;
    public static final int PUPIL_L = 104;
    public static final int PUPIL_R = 105;

    // x and y per landmark
    public static final int LANDMARK_ARRAY_SIZE = LANDMARK_COUNT * 2;

    public int orientation;
    public int visibility;
    public int bounds;

    public int landmark;

    public int score;
    public int stride;

    static {
        // Runs once, at class initialization.
        ReportUtil.addClassCallTime(-770678945);
        ReportUtil.addClassCallTime(1028243835);
    }
}
