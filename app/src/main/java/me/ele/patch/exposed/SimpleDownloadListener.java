/*
 * Implements every DownloadListener callback as a no-op, so a subclass can override only the
 * download events it actually needs.
 */
package me.ele.patch.exposed;

import java.io.File;

public class SimpleDownloadListener implements DownloadListener {

    @Override
    public void onProgressChanged(int i) {
        // do nothing
    }

    @Override
    public void onDownloadSuccess(File file) {
        // do nothing
    }

    @Override
    public void onDownloadCancelled() {
        // do nothing
    }

    @Override
    public void onDownloadFailure(Throwable throwable) {
        // do nothing
    }
}
