/*
 * Empty final checked exception; CameraError maps it to CREATE_CAPTURE_SESSION.
 */
package me.ele.scan.biz.camera.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class CreateCaptureSessionException extends Exception {

    static {
        ReportUtil.addClassCallTime(-687156154);
    }

}
