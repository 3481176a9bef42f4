// Stand-in for the UC crash SDK's client interface: only the members that the program calls.
package com.uc.crashsdk.export;

import java.io.File;

/** Told by the crash sdk of its logs, uploads, restarts and stats. */
public interface ICrashClient {
    void onLogGenerated(File file, String logType);

    void onClientProcessLogGenerated(String processName, File file, String logType);

    File onBeforeUploadLog(File file);

    void onCrashRestarting(boolean isJava);

    void onAddCrashStats(String processName, int key, int count);

    String onGetCallbackInfo(String key, boolean isLocalProcess);
}
