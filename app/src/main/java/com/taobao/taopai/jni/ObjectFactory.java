/*
 * Gives native code a Handler.Callback for building Java objects: the static initializer registers
 * one instance natively, and handleMessage returns an ImageReaderCallback in msg.obj.
 */
package com.taobao.taopai.jni;

import android.os.Handler;
import android.os.Message;

import com.taobao.tixel.jni.NativeSupport;

public class ObjectFactory implements Handler.Callback {
    static {
        nClassInitialize(new ObjectFactory());
    }

    private static final int WHAT_IMAGE_READER_CALLBACK = 0x01;

    private ObjectFactory() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return false;
            case WHAT_IMAGE_READER_CALLBACK:
                msg.obj = new ImageReaderCallback(getNativePointer(msg));
                return true;
        }
    }

    static private long getNativePointer(Message message) {
        // The native address arrives split across arg1 and arg2.
        return NativeSupport.getAddress(message.arg1, message.arg2);
    }

    /**
     * Calling this forces class loading, which runs the static registration.
     */
    static public void initialize() {
    }

    static native private void nClassInitialize(ObjectFactory obj);
}
