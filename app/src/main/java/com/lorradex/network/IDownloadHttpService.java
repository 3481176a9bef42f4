package com.lorradex.network;

import com.lorradex.download4.HttpHeader;

import java.io.IOException;
import java.util.List;

/**
 * The network service that performs a download request and gives back the response to read.
 */
public interface IDownloadHttpService {
    DownloadResult downloadWithConnection(int netType, String url, List<HttpHeader> headers) throws IOException;
}
