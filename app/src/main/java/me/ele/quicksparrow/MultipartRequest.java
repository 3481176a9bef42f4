/*
 * Builds and sends a multipart HTTP request over HttpURLConnection. An instance collects a url, a
 * method, headers, form fields and file parts, plus timeouts and retry settings, through native
 * methods that return a MultipartRequest so calls can be chained. b() then performs the request
 * and returns a MultipartResponse holding a status code and a body. A boundary fixed at
 * construction separates the parts.
 */
package me.ele.quicksparrow;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Multipart 请求执行器（基于 HttpURLConnection）
 * <p>
 * 支持表单字段、文件与自定义 Header
 */
public class MultipartRequest {

    /**
     * CRLF, the line ending the multipart format uses between boundaries, part headers and
     * content.
     */
    public static final String LINE_END = "\r\n";
    /**
     * 15 seconds to connect and 30 seconds to read; these are the starting values of
     * connectTimeoutMs and readTimeoutMs.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 15000;
    public static final int DEFAULT_READ_TIMEOUT_MS = 30000;
    /**
     * 4096, which is 4 KiB when counted in bytes.
     */
    public static final int BUFFER_SIZE = 4096;

    public String url;
    public String method = "POST";
    /**
     * HashMaps keep no insertion order, and a repeated key holds only one value.
     */
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> formFields = new HashMap<>();
    public final List<MultipartFilePart> fileParts = new ArrayList<>();
    public int connectTimeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;
    public int readTimeoutMs = DEFAULT_READ_TIMEOUT_MS;
    /**
     * Zero by default, and retryDelayMs starts at 1000.
     */
    public int maxRetries = 0;
    public long retryDelayMs = 1000L;
    /**
     * Set once in the constructor and final, so every part of one request shares the same
     * boundary.
     */
    public final String boundary;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public static class MultipartFilePart {
        public final File file;
        public final String fieldName;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        /**
         * Needs at least one of file and bytes, and both may be given. The field name, file name
         * and content type are stored unchecked, null included.
         */
        public MultipartFilePart(File file, byte[] bytes, String fieldName, String fileName, String contentType) {
            if (file == null && bytes == null) {
                throw new IllegalArgumentException("Either file or fileBytes must be non-null");
            }
            this.file = file;
            this.bytes = bytes;
            this.fieldName = fieldName;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    public static class MultipartResponse {
        public final int code;
        public final String body;

        static {
            MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        }

        /**
         * Keeps the status code and body exactly as passed.
         */
        public MultipartResponse(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public native String a();
        public native int b();
        public native boolean c();

        @Override
        public native String toString();
    }

    public MultipartRequest(String url) {
        this.url = url;
        // UUID text has 36 characters, and dropping its four hyphens leaves 32 hex digits. With
        // the 19-character prefix the boundary is 51 characters long, and each request object gets
        // its own.
        this.boundary = "----SparrowBoundary" + UUID.randomUUID().toString().replace("-", "");
    }

    // ===== 配置方法 =====

    public native MultipartRequest a(long value);
    public native MultipartRequest b(int value);
    public native MultipartRequest c(int value);
    public native MultipartRequest d(int value);
    public native MultipartRequest b(String value);
    public native MultipartRequest c(String value);

    // ===== 请求内容 =====

    public native MultipartRequest a(String name, String value);
    public native MultipartRequest b(String name, String value);
    public native MultipartRequest a(File file);
    public native MultipartRequest a(File file, String fieldName, String fileName, String contentType);
    public native MultipartRequest a(byte[] bytes, String fieldName);
    public native MultipartRequest a(byte[] bytes, String fieldName, String fileName, String contentType);

    // ===== 执行 =====

    public native MultipartResponse b() throws IOException;

    /**
     * These connection and stream helpers are final, so a subclass cannot replace them.
     */
    public final native HttpURLConnection a() throws IOException;
    public final native void a(HttpURLConnection connection) throws IOException;
    public final native String a(HttpURLConnection connection, int code) throws IOException;
    public final native String a(String value);
    public final native void a(OutputStream out) throws IOException;
    public final native void b(OutputStream out) throws IOException;
    public final native void c(OutputStream out) throws IOException;
    public final native boolean a(int code);
    public final native boolean a(IOException e);
}
