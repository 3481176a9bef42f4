// Stand-in for Play Core's split install API (com.google.android.play.core.splitinstall), which Maven Central does not serve: no app store delivers modules here.
package com.google.android.play.core.splitinstall;

import java.util.List;

/** Where one install session stands: its id, status, error code and modules. */
public class SplitInstallSessionState {
    private final int sessionId;
    private final int status;
    private final int errorCode;
    private final List<String> moduleNames;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;

    public SplitInstallSessionState(int sessionId, int status, int errorCode, List<String> moduleNames) {
        this(sessionId, status, errorCode, moduleNames, 0L, 0L);
    }

    public SplitInstallSessionState(int sessionId, int status, int errorCode, List<String> moduleNames,
                                    long bytesDownloaded, long totalBytesToDownload) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.moduleNames = moduleNames;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
    }

    public int sessionId() { return sessionId; }
    public int status() { return status; }
    public int errorCode() { return errorCode; }
    public List<String> moduleNames() { return moduleNames; }
    public long bytesDownloaded() { return bytesDownloaded; }
    public long totalBytesToDownload() { return totalBytesToDownload; }
}
