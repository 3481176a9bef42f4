package com.taobao.taobao.scancode.gateway.util;

/**
 * Starts and stops the camera preview of the scan page.
 */
public interface PreviewController {

    void startPreview();

    void stopPreview();
}
