/*
 * Wraps one fixed int in a Runnable whose run and upload-type lookup are both native, so a thread
 * or executor can run native work keyed by that value.
 */
package me.ele.quicksparrow.bridge;

import androidx.annotation.NonNull;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import me.ele.quicksparrow.collect.data.DataUploadType;

public class BridgeRunnable implements Runnable {

    public final int value;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public BridgeRunnable(int value) {
        this.value = value;
    }

    @Override
    public native void run();


    @NonNull
    public final native DataUploadType getUploadType();
}
