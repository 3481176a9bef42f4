/*
 * Reads a response body from an HttpURLConnection and wraps its input stream in a ConnectionStream
 * at construction, so creating one fails with IOException when the stream can't be opened. bytes()
 * and string() both drain the same stream, so only the first of them to run returns the body.
 * close() closes the stream and disconnects.
 */
package com.lorradex.http;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.BridgeLogger2;
import com.lorradex.http8.BufferedSource2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

@VersionInfo(version = {0,1,219,218})
 public class HttpResponseBody extends BufferedSource2 {

    /**
     * http 请求连接
     */
    public HttpURLConnection connection;

    /**
     * 输入流
     */
    public InputStream source;

    public HttpResponseBody(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        source = new ConnectionStream(connection.getInputStream(), connection);
    }
    @Override
    public long contentLength() {
        // getContentLength() gives -1 when the length is unknown; an exception leaves 0.
        long l = 0;
        try {
            l = connection.getContentLength();
        } catch (Exception e) {}
        return l;
    }

    @Override
    public BridgeLogger2 contentType() {
        return connection.getContentType() != null ? BridgeLogger2.parse(connection.getContentType()) : null;
    }

    @Override
    public InputStream source() {
        return source;
    }

    @Override
    public byte[] bytes() {
        int len;
        byte[] data = new byte[1024];
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // Reads to end of stream in 1 KB chunks; any read error discards the partial data and
            // returns an empty array, and the source stays open.
            while ((len = source.read(data)) != -1) {
                out.write(data, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {}finally {
            if(out!=null){
                try {
                    out.close();
                } catch (Throwable e) {
                }
            }
        }
        return new byte[]{};
    }

    @Override
    public String string() {
        try {
            // Reads with the platform default charset, and every line, including the last, gets a
            // trailing \n, so CRLF endings become \n; a read error returns an empty string and
            // leaves the stream open.
            BufferedReader reader = new BufferedReader(new InputStreamReader(source));
            String line = null;
            StringBuffer buffer = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                buffer.append(line + "\n");
            }
            String result = buffer.toString();
            close();
            return result;
        } catch (Exception e) {}
        return "";
    }

    @Override
    public void close() {
        try {
            source.close();
            connection.disconnect();
        } catch (Exception e) { }
    }
}
