package com.lorradex.network;

import com.lorradex.download4.HttpHeader;

import java.io.IOException;
import java.util.List;

/**
 * The network service that performs a head request for a download url.
 */
public interface DownloadInfo2 {
    HeadResult head(String url, List<HttpHeader> headers) throws IOException;
}
