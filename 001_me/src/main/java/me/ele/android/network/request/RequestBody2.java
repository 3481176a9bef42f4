/*
 * Abstract HTTP request body that reports its media type and an optional length, streams itself
 * into an Okio BufferedSink, and exposes its raw content as a typed Payload. The static create
 * factories build anonymous subclasses. The String variant settles a charset, encodes the text and
 * hands the bytes to the byte-array variant, which passes the whole array to the offset/count
 * variant. The File variant streams the file on each write. Each method first asks
 * AndroidInstantRuntime whether its string key is supported; if so, it returns what
 * $ipChange.ipc$dispatch gives instead of running its own body. bodyToString turns a body back
 * into text by switching on its payload type.
 */
package me.ele.android.network.request;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

import me.ele.android.network.Checks;
import me.ele.android.network.body.FormBody2;
import me.ele.android.network.http.MediaType2;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class RequestBody2 {
    /**
     * Read at the start of every method of this class, each with its own string key.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is initialised and records the load with ReportUtil.
        ReportUtil.addClassCallTime(-1198502642);
    }

    /**
     * This field is public, static and non-final, so any code can replace it, and create(String)
     * reads it at each call.
     */
    public static MediaType2 JSON_MEDIA_TYPE = MediaType2.parse("application/json; charset=UTF-8");

    /**
     * Returns the Content-Type header for this body.
     */
    @Nullable
    public abstract MediaType2 mediaType();

    /**
     * Returns the number of bytes that will be written to {@code sink} in a call to {@link #writeTo},
     * or -1 if that count is unknown.
     */
    public long contentLength() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116016")) {
            return (long) ipChange.ipc$dispatch("116016", new Object[]{this});
        }
        // -1 is the unknown-length default; the byte and file bodies below override it with a real
        // count.
        return -1;
    }

    /**
     * Writes the content of this request to {@code sink}.
     */
    public abstract void writeTo(BufferedSink sink) throws IOException;

    /**
     * Returns the kind and the raw content of this body.
     */
    public abstract Payload payload();

    /**
     * Pairs a PayloadType tag with a raw value, and bodyToString switches on the tag and then
     * casts the value, so the two must agree (BYTE with byte[], FILE with File). Because it is a
     * non-static inner class, each instance belongs to an enclosing RequestBody2.
     */
    public class Payload<T> {
        private static transient IpChange $ipChange;
        private PayloadType type;
        private T value;

        static {
            ReportUtil.addClassCallTime(1319264297);
        }

        public PayloadType getType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116161")) {
                return (PayloadType) ipChange.ipc$dispatch("116161", new Object[]{this});
            }
            return type;
        }

        public T getValue() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "116169")) {
                return (T) ipChange.ipc$dispatch("116169", new Object[]{this});
            }
            return value;
        }

        public Payload(PayloadType type, T value) {
            this.type = type;
            this.value = value;
        }
    }

    public enum PayloadType {
        STRING("String"),
        BYTE("byte[]"),
        FILE("File"),
        PARTS("List<MultipartBody.Part>"),
        FORM("Map");

        /**
         * The description argument is dropped, so each constant carries only its identity.
         */
        PayloadType(String description) {
        }
    }

    /**
     * Returns the Content-Type header for this body.
     */
    @Nullable
    public MediaType2 contentType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116028")) {
            return (MediaType2) ipChange.ipc$dispatch("116028", new Object[]{this});
        }
        // Unless the dispatch path runs, this returns the same value as mediaType(), which is the
        // method subclasses implement.
        return mediaType();
    }

    /**
     * Returns a new request body that transmits {@code content}. If {@code contentType} is non-null
     * and lacks a charset, this will use UTF-8.
     */
    public static RequestBody2 create(@Nullable MediaType2 contentType, String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116035")) {
            return (RequestBody2) ipChange.ipc$dispatch("116035", new Object[]{contentType, content});
        }
        // Example: "application/json" has no charset, so it becomes UTF-8 and the type is reparsed
        // as "application/json; charset=utf-8". A null type uses UTF-8 and stays null. A type that
        // names its own charset keeps it, and the text is encoded with that charset.
        Charset charset = Checks.UTF_8;
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = Checks.UTF_8;
                contentType = MediaType2.parse(contentType + "; charset=utf-8");
            }
        }
        // A null content throws NullPointerException here, before the byte-array factory's own
        // null check.
        byte[] bytes = content.getBytes(charset);
        return create(contentType, bytes);
    }

    /**
     * Returns a new request body that transmits {@code content}.
     */
    public static RequestBody2 create(@Nullable final MediaType2 contentType, final byte[] content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116044")) {
            return (RequestBody2) ipChange.ipc$dispatch("116044", new Object[]{contentType, content});
        }
        // content.length is read here, so a null array fails at this line and never reaches the
        // "content == null" message below.
        return create(contentType, content, 0, content.length);
    }

    public static RequestBody2 create(@Nullable final MediaType2 contentType, final byte[] content,
                                      final int offset, final int byteCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116053")) {
            return (RequestBody2) ipChange.ipc$dispatch("116053", new Object[]{contentType, content, offset, byteCount});
        }
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        // The array length, offset and count go to Checks.checkOffsetAndCount before the body is
        // built. The anonymous class keeps a reference to the array, so later changes to it show
        // up in what writeTo sends.
        Checks.checkOffsetAndCount(content.length, offset, byteCount);
        return new RequestBody2() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-709802469);
            }

            @Override
            public MediaType2 mediaType() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "115961")) {
                    return (MediaType2) ipChange.ipc$dispatch("115961", new Object[]{this});
                }
                return contentType;
            }

            @Override
            public long contentLength() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "115952")) {
                    return (long) ipChange.ipc$dispatch("115952", new Object[]{this});
                }
                // Example: with a 10-byte array, offset 2 and byteCount 5, this reports 5, and
                // writeTo sends bytes 2 through 6.
                return byteCount;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "115976")) {
                    ipChange.ipc$dispatch("115976", new Object[]{this, sink});
                    return;
                }
                sink.write(content, offset, byteCount);
            }

            @Override
            public Payload<byte[]> payload() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "115971")) {
                    return (Payload<byte[]>) ipChange.ipc$dispatch("115971",
                            new Object[]{this});
                }
                // Wraps the whole array, not just the slice from offset to offset+byteCount that
                // writeTo sends.
                return new Payload<byte[]>(PayloadType.BYTE, content);
            }
        };
    }

    /**
     * Returns a new request body that transmits the content of {@code file}.
     */
    public static RequestBody2 create(@Nullable final MediaType2 contentType, final File file) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116065")) {
            return (RequestBody2) ipChange.ipc$dispatch("116065", new Object[]{contentType, file});
        }
        if (file == null) {
            throw new NullPointerException("file == null");
        }

        return new RequestBody2() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-709802468);
            }

            @Override
            public MediaType2 mediaType() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "116117")) {
                    return (MediaType2) ipChange.ipc$dispatch("116117", new Object[]{this});
                }
                return contentType;
            }

            @Override
            public long contentLength() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "116110")) {
                    return (long) ipChange.ipc$dispatch("116110", new Object[]{this});
                }
                // Read at each call, so it gives the file's size at that moment; File.length
                // returns 0 for a missing file.
                return file.length();
            }

            @SuppressWarnings("resource")
            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "116129")) {
                    ipChange.ipc$dispatch("116129", new Object[]{this, sink});
                    return;
                }
                // If Okio.source throws, source stays null and null is passed to closeQuietly.
                // Otherwise the stream is closed even when writeAll fails. Each call opens a fresh
                // stream, so the body can be written more than once.
                Source source = null;
                try {
                    source = Okio.source(file);
                    sink.writeAll(source);
                } finally {
                    Checks.closeQuietly(source);
                }
            }

            @Override
            public Payload payload() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "116125")) {
                    return (Payload) ipChange.ipc$dispatch("116125", new Object[]{this});
                }
                // Raw Payload holding the File itself, not its bytes.
                return new Payload(PayloadType.FILE, file);
            }
        };
    }

    /**
     * Returns "" for a null body, or for a BYTE payload whose value is null or not a byte[]. BYTE
     * is decoded with the platform default charset and STRING with toString. FORM needs the body
     * to be a FormBody2 and uses its toString. Any other type, such as FILE or PARTS, yields a new
     * random UUID string, so two calls on the same file body give different text.
     */
    public static String bodyToString(final RequestBody2 body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116087")) {
            return (String) ipChange.ipc$dispatch("116087", new Object[]{body});
        }
        if (body == null) {
            return "";
        } else {
            RequestBody2.Payload payload = body.payload();
            if (payload.getType() == PayloadType.BYTE) {
                // These checks call payload() again, while the decode below uses the first
                // payload; the byte body builds every payload from the same array.
                if (body.payload().getValue() == null) {
                    return "";
                }
                if (!(body.payload().getValue() instanceof byte[])) {
                    return "";
                }
                byte[] bodyByts = (byte[]) payload.getValue();
                return new String(bodyByts);
            } else if (payload.getType() == PayloadType.STRING) {
                return payload.getValue().toString();
            } else if (payload.getType() == PayloadType.FORM) {
                // Throws ClassCastException if a body reports FORM but is not a FormBody2.
                FormBody2 formBody = (FormBody2) body;
                return formBody.toString();
            }
        }
        return String.valueOf(UUID.randomUUID());
    }

    public static RequestBody2 create(String body) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116077")) {
            return (RequestBody2) ipChange.ipc$dispatch("116077", new Object[]{body});
        }
        // Uses whatever JSON_MEDIA_TYPE holds at call time; its charset sets the encoding, or
        // UTF-8 if it has none.
        return RequestBody2.create(JSON_MEDIA_TYPE, body);
    }
}
