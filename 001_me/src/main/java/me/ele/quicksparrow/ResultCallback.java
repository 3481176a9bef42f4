/*
 * Callback contract receiving a picture result as a file path or as raw bytes, plus an
 * argument-free onFinish.
 */
package me.ele.quicksparrow;

import me.ele.quicksparrow.camera.AsadfkaPasfk;

public interface ResultCallback {
    void onSuccess(AsadfkaPasfk sparrowPicture, String filepath);

    void onBytes(byte[] data, AsadfkaPasfk sparrowPicture);

    void onFinish();
}
