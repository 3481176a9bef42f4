/*
 * Empty checked exception; CameraError maps it to CAMERA_SERVICE.
 */
package me.ele.scan.biz.camera.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraServiceException extends Exception {

    static {
        ReportUtil.addClassCallTime(-1460883300);
    }

}
