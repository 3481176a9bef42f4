/*
 * Gives every DownloadCallback method an empty body, so a subclass overrides only the download
 * events it needs and ignores the rest.
 */
package me.ele.patch.download;

import java.io.File;

public abstract class SimpleDownloadCallback implements DownloadCallback {

    @Override
    public void onProgressChanged(int progress) {
        // empty
    }

    @Override
    public void onCancelled() {
        // empty
    }

    @Override
    public void onFailure(Throwable t) {
        // empty
    }

    @Override
    public void onSuccess(File file) {
        // empty
    }
}
