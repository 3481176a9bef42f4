package me.ele.echeckout.ultronage.subpage;

import android.webkit.ValueCallback;

/**
 * 可被 cancel 的 ValueCallback
 */
public interface CancelableValueCallback<T> extends ValueCallback<T> {
    /**
     * Adds a cancel path alongside onReceiveValue.
     */
    void onCancel();
}
