package me.ele.patch.download;

import java.io.File;

/**
 * One event of a download: a progress in percent, or the finished file.
 */
class DownloadMessage {

    enum MessageType {
        PROGRESS,
        SUCCESS
    }

    private final MessageType messageType;
    private final int progress;
    private final File file;

    private DownloadMessage(MessageType messageType, int progress, File file) {
        this.messageType = messageType;
        this.progress = progress;
        this.file = file;
    }

    static DownloadMessage progress(int progress) {
        return new DownloadMessage(MessageType.PROGRESS, progress, null);
    }

    static DownloadMessage success(File file) {
        return new DownloadMessage(MessageType.SUCCESS, 100, file);
    }

    MessageType messageType() {
        return messageType;
    }

    int progress() {
        return progress;
    }

    File file() {
        return file;
    }
}
