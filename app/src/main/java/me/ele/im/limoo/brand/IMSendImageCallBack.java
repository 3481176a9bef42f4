/*
 * Receives the rotated image file once it is ready for sending.
 */
package me.ele.im.limoo.brand;

import java.io.File;

public interface IMSendImageCallBack {
    void sendImage(File file);
}
