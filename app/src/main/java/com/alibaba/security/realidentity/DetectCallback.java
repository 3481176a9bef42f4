/*
 * Receives an init signal, the original picture's dimensions and orientation, and detection
 * results with tip text.
 */
package com.alibaba.security.realidentity;

public interface DetectCallback {

    void onInit();

    void onPictureInfo(int originPicWidth, int originPicHeight, int orientation);

    void onDetectEvent(DetectResult result, String tip);

}
