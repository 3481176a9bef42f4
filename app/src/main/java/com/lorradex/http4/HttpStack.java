package com.lorradex.http4;

import java.io.IOException;

/**
 * Sends one request of the downloader and hands back the reply.
 */
public interface HttpStack {

    BaseResponse2 performRequest(HttpRequest2 request) throws IOException;
}
