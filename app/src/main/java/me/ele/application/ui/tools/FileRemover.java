/*
 * Contract for deciding whether a file may be deleted, and for deleting it.
 */
package me.ele.application.ui.tools;

import java.io.File;

interface FileRemover {

    boolean isDeletable(File file);

    void deleteFile(File file);

}
