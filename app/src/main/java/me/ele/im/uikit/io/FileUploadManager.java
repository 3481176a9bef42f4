/*
 * Declares a class whose only member is one private static string constant, with no methods or
 * constructors declared.
 */
package me.ele.im.uikit.io;

public class FileUploadManager {

    private static final String BUCKET = "chat";
}
