/*
 * Empty checked exception; CameraError maps it to PREVIEW_SIZE.
 */
package me.ele.scan.biz.camera.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OutputSizeException extends Exception {

    static {
        ReportUtil.addClassCallTime(-493337424);
    }

}
