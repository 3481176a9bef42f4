/*
 * Abstracts an HTTP request payload that reports its media type and length, writes itself to an
 * Okio BufferedSink, and exposes its source through a BodyContent tagged with a BodyType. The
 * static create methods build anonymous bodies: strings are encoded to bytes and funneled into the
 * byte-array form, while files are streamed on each write. contentToString renders a body as text,
 * which Request2 uses for content-based hashing.
 */
package me.ele.android.network.http;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

import me.ele.android.network.Checks;
import me.ele.android.network.form.FormRequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class RequestBody2 {

    /**
     * Media type for create(String), and so for the empty fallback body in Request2.body(); it
     * already names UTF-8.
     */
    public static MediaType2 JSON = MediaType2.parse("application/json; charset=UTF-8");

    public static RequestBody2 create(@Nullable MediaType2 mediaType,
                                      String content) {
        // A null media type encodes as UTF-8 and stays null. A type without a charset also encodes
        // as UTF-8 and is reparsed with "; charset=utf-8" appended, so text/plain becomes
        // text/plain; charset=utf-8.
        Charset charset = Checks.UTF_8;
        if (mediaType != null) {
            charset = mediaType.charset();
            if (charset == null) {
                charset = Checks.UTF_8;
                mediaType = MediaType2.parse(mediaType + "; charset=utf-8");
            }
        }
        byte[] bytes = content.getBytes(charset);
        return create(mediaType, bytes);
    }

    public static RequestBody2 create(@Nullable final MediaType2 mediaType,
                                      final byte[] content) {
        // Covers the whole array, offset 0 through content.length.
        return create(mediaType, content, 0, content.length);
    }


    public static RequestBody2 create(@Nullable final MediaType2 mediaType,
                                      final byte[] content,
                                      final int offset, final int byteCount) {
        if (content == null) throw new NullPointerException("content == null");

        // The range is checked against the array length before the body captures it.
        Checks.checkOffsetAndCount(content.length, offset, byteCount);
        // The array is held by reference, not copied, so changes to it after create show up in
        // later writes.
        return new RequestBody2() {
            @Nullable
            @Override
            public MediaType2 contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // Reports byteCount, the slice size, not the full array length.
                return byteCount;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }

            @Override
            public BodyContent<byte[]> getContent() {
                // Exposes the whole array even when offset and byteCount select a slice, so
                // contentToString renders every byte.
                return new BodyContent<>(BodyType.BYTE, content);
            }
        };
    }

    public static RequestBody2 create(@Nullable final MediaType2 mediaType, final File file) {
        if (file == null) throw new NullPointerException("file == null");

        return new RequestBody2() {
            @Nullable
            @Override
            public MediaType2 contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // Read on each call; File.length returns 0 for a missing file.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Opens a new source per write, so the body can be written repeatedly; the finally
                // closes it even when the write fails.
                Source source = null;
                try {
                    source = Okio.source(file);
                    sink.writeAll(source);
                } finally {
                    Checks.closeQuietly(source);
                }
            }

            @Override
            public BodyContent getContent() {
                return new BodyContent<>(BodyType.FILE, file);
            }
        };
    }


    /**
     * A null body gives ""; BYTE, STRING and FORM bodies become text, and any other type yields a
     * random UUID.
     */
    public static String contentToString(RequestBody2 body) {
        if (body == null) {
            return "";
        }
        String string;
        BodyContent bodyContent = body.getContent();
        if (bodyContent.getType() == BodyType.BYTE) {
            BodyContent<byte[]> result =
                    bodyContent;
            // A null or non-byte[] value yields "" instead of text.
            if (body.getContent().getValue() == null) {
                return "";
            }
            if (body.getContent().getValue().getClass() == byte[].class) {
                // Decodes with the platform default charset, not the charset of the media type.
                string = new String(result.getValue());
            } else {
                return "";
            }
        } else if (bodyContent.getType() == BodyType.STRING) {
            BodyContent<String> result =
                    bodyContent;
            string = result.getValue().toString();
        } else if (bodyContent.getType() == BodyType.FORM) {
            // FORM bodies are cast to FormRequestBody and rendered by its toString.
            FormRequestBody result =
                    (FormRequestBody) body;
            string = result.toString();
        } else {
            // FILE and PARTS land here; a random UUID makes each call return a different string.
            string = String.valueOf(UUID.randomUUID());
        }
        return string;
    }

    public static RequestBody2 create(String content) {
        return create(JSON, content);
    }

    @Nullable
    public MediaType2 getContentType() {
        return contentType();
    }


    @Nullable
    public abstract MediaType2 contentType();


    /**
     * Returns -1 unless overridden; every factory body here overrides it.
     */
    public long contentLength() throws IOException {
        return -1;
    }


    public abstract void writeTo(BufferedSink sink) throws IOException;

    public abstract BodyContent getContent();

    /**
     * The constructor discards the description string passed to each constant.
     */
    public enum BodyType {
        STRING("String"), BYTE("byte[]"), FILE("File"), PARTS("List<MultipartBody.Part>"),
        FORM("Map");
        BodyType(String desc) {
        }
    }

    /**
     * Non-static inner class, so each instance needs an enclosing RequestBody2, which the factory
     * bodies supply.
     */
    public class BodyContent<T> {

        private BodyType type;
        private T value;

        public BodyContent(BodyType type, T value) {
            this.type = type;
            this.value = value;
        }

        public BodyType getType() {
            return type;
        }

        public T getValue() {
            return value;
        }
    }
}
