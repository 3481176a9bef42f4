/*
 * Empty checked exception; CameraError maps it to CAMERA_ON_DISCONNECTED.
 */
package me.ele.scan.biz.camera.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraOnDisconnectedException extends Exception {

    static {
        ReportUtil.addClassCallTime(-1813142029);
    }

}
