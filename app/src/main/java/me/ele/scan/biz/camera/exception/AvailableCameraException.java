/*
 * Empty checked exception; CameraError maps it to AVAILABLE_CAMERA.
 */
package me.ele.scan.biz.camera.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AvailableCameraException extends Exception {

    static {
        // Reports a fixed id to ReportUtil once, when the class initializes.
        ReportUtil.addClassCallTime(462363550);
    }

}
