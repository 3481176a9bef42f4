// Stand-in for the crash reporter's listener (com.taobao.android.tcrash.OnFileCreatedListener).
package com.taobao.android.tcrash;

/** Told the path of each crash file once it is written. */
public interface OnFileCreatedListener {
    void onFileCreated(String path);
}
