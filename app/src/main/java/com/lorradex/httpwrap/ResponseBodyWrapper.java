/*
 * Adapts an HttpResponseBody to the BufferedSource2 interface by mapping each method onto the
 * wrapped body. A missing body or a failure is replaced with a fallback value instead of an
 * exception.
 */
package com.lorradex.httpwrap;

import com.lorradex.http8.BufferedSource2;
import com.lorradex.http8.BridgeLogger2;
import com.lorradex.httpclient.HttpMediaType;
import com.lorradex.httpclient.HttpResponseBody;
import com.lorradex.meta.VersionInfo;

import java.io.InputStream;

@VersionInfo(value = {0, 1, 173, 82})
public class ResponseBodyWrapper extends BufferedSource2 {

	public HttpResponseBody source;

	public ResponseBodyWrapper(HttpResponseBody body) {
		this.source = body;
	}
	
	@Override
    public long contentLength() {
        // With no body the length is -1, meaning unknown.
        if (source != null) {
            return source.contentLength();
        }
        return -1;
    }

    @Override
    public String string() {
        try {
            // Any exception, including the NullPointerException from a null source, yields an
            // empty string, so callers cannot tell a failure from an empty body.
            return source.string();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void close() {
        if (source != null)
            source.close();
    }

    @Override
    public InputStream source() {
        // With no body the stream is null, not an empty stream.
        if (source != null)
            return source.byteStream();
        return null;
    }

    @Override
    public byte[] bytes() {
        try {
            // Failures give an empty array, in the same way that string gives an empty string.
            return source.bytes();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Override
    public BridgeLogger2 contentType() {
        if (source == null)
            return null;
        HttpMediaType h = source.contentType();
        // The media type is carried across by its string form and re-parsed as a BridgeLogger2.
        return h == null ? null : BridgeLogger2.parse(h.toString());
    }
	
}
