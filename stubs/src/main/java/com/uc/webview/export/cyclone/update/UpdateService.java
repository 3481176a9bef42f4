// Stand-in for the web view SDK's UpdateService (com.uc.webview.export.cyclone.update): the SDK's core download is not had here,
// so a service has no extract folder and no error until one is given.
package com.uc.webview.export.cyclone.update;

import java.io.File;

/** Downloads and extracts a new web core. */
public class UpdateService {
    private File extractDir;
    private Throwable exception;

    /** The folder that the core is extracted to, or null. */
    public File getExtractDir() {
        return extractDir;
    }

    /** The error that stopped the update, or null. */
    public Throwable getException() {
        return exception;
    }
}
