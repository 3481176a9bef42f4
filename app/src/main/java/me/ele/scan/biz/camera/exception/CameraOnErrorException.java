/*
 * Empty checked exception; CameraError maps it to CAMERA_ON_ERROR.
 */
package me.ele.scan.biz.camera.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraOnErrorException extends Exception {

    static {
        ReportUtil.addClassCallTime(-2063246744);
    }

}
