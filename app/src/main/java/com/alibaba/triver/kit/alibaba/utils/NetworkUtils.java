/*
 * Converts a network-library Response into the kernel's RVHttpResponse by copying its headers and
 * status code and wrapping the body bytes in an in-memory stream.
 */
package com.alibaba.triver.kit.alibaba.utils;

import anetwork.channel.Response;

import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

import java.io.ByteArrayInputStream;

public class NetworkUtils {

    public static RVHttpResponse wrapResponse(Response response) {
        RVHttpResponse rvHttpResponse = new RVHttpResponse();
        rvHttpResponse.setHeaders(response.getConnHeadFields());
        rvHttpResponse.setStatusCode(response.getStatusCode());
        // When the body bytes are null, no stream is set on the result.
        if (response.getBytedata() != null) {
            rvHttpResponse.setResStream(new ByteArrayInputStream(response.getBytedata()));
        }
        return rvHttpResponse;
    }
}
