// Stand-in for the web view SDK's interface of the same name (com.uc.webview.internal.interfaces): the SDK is not had here;
// the program's MimeTypeMap classes implement it over Android's.
package com.uc.webview.internal.interfaces;

/** Maps file extensions and MIME types. */
public interface IMimeTypeMap {
    String getFileExtensionFromUrlEx(String url);

    String getExtensionFromMimeType(String mimeType);

    String getMimeTypeFromExtension(String extension);

    boolean hasExtension(String extension);

    boolean hasMimeType(String mimeType);
}
