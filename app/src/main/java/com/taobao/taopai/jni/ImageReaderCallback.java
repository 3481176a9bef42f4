/*
 * Forwards ImageReader image-available callbacks to native code, passing the native address given
 * at construction rather than the reader.
 */
package com.taobao.taopai.jni;

import android.media.ImageReader;

public class ImageReaderCallback implements ImageReader.OnImageAvailableListener {
    private final long nPtr;

    ImageReaderCallback(long address) {
        this.nPtr = address;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        nImageAvailable(nPtr);
    }

    static private native void nImageAvailable(long nPtr);
}
