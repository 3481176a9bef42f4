package com.lorradex.network;

import java.io.InputStream;

/**
 * The result of a download: the stream that the response body is read from.
 */
public interface DownloadResult {
    InputStream getStream();
}
