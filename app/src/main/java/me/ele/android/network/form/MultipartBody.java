package me.ele.android.network.form;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A multipart request body, such as a form with a file. Parts are added through MultipartBuilder;
 * the boundary, part headers and encoding are written by OkHttp's multipart writer.
 */
public class MultipartBody extends RequestBody2 {

    public static final MediaType2 MIXED = MediaType2.parse("multipart/mixed");
    public static final MediaType2 FORM = MediaType2.parse("multipart/form-data");

    private final List<MultipartPart> parts;
    private final okhttp3.MultipartBody body;

    private MultipartBody(List<MultipartPart> parts, okhttp3.MultipartBody body) {
        this.parts = parts;
        this.body = body;
    }

    protected MultipartBody(MultipartBody built) {
        this(built.parts, built.body);
    }

    public List<MultipartPart> parts() {
        return parts;
    }

    @Override
    public MediaType2 contentType() {
        return MediaType2.parse(body.contentType().toString());
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }

    @Override
    public BodyContent getContent() {
        return new BodyContent<List<MultipartPart>>(BodyType.PARTS, parts);
    }

    /**
     * One part: its headers and its body.
     */
    public static final class MultipartPart {
        @Nullable
        final Headers2 headers;
        final RequestBody2 body;

        private MultipartPart(@Nullable Headers2 headers, RequestBody2 body) {
            this.headers = headers;
            this.body = body;
        }

        public static MultipartPart create(@Nullable Headers2 headers, RequestBody2 body) {
            if (body == null) {
                throw new NullPointerException("body == null");
            }
            return new MultipartPart(headers, body);
        }

        @Nullable
        public Headers2 headers() {
            return headers;
        }

        public RequestBody2 body() {
            return body;
        }

        /**
         * A form field holding a file: Content-Disposition names the field and the file name.
         */
        public static MultipartPart createFormData(String name, @Nullable String filename, RequestBody2 body) {
            if (name == null) {
                throw new NullPointerException("name == null");
            }
            StringBuilder disposition = new StringBuilder("form-data; name=");
            appendQuoted(disposition, name);
            if (filename != null) {
                disposition.append("; filename=");
                appendQuoted(disposition, filename);
            }
            return create(Headers2.ofNamesAndValues("Content-Disposition", disposition.toString()), body);
        }

        private static void appendQuoted(StringBuilder target, String key) {
            target.append('"');
            for (int i = 0, len = key.length(); i < len; i++) {
                char ch = key.charAt(i);
                switch (ch) {
                    case '\n':
                        target.append("%0A");
                        break;
                    case '\r':
                        target.append("%0D");
                        break;
                    case '"':
                        target.append("%22");
                        break;
                    default:
                        target.append(ch);
                        break;
                }
            }
            target.append('"');
        }

        RequestBody toOkHttp() {
            final MediaType2 type = body.contentType();
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return type == null ? null : MediaType.parse(type.toString());
                }

                @Override
                public long contentLength() throws IOException {
                    return body.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    body.writeTo(sink);
                }
            };
        }
    }

    /**
     * Collects the parts; the type must be a multipart type and defaults to MIXED.
     */
    public static final class MultipartBuilder {
        private MediaType2 type = MIXED;
        private final List<MultipartPart> parts = new ArrayList<>();

        public MultipartBuilder setContentType(MediaType2 type) {
            if (type == null) {
                throw new NullPointerException("type == null");
            }
            if (!"multipart".equals(type.type())) {
                throw new IllegalArgumentException("multipart != " + type);
            }
            this.type = type;
            return this;
        }

        public MultipartBuilder addPart(MultipartPart part) {
            if (part == null) {
                throw new NullPointerException("part == null");
            }
            parts.add(part);
            return this;
        }

        public MultipartBuilder addPart(String name, @Nullable String filename, RequestBody2 body) {
            return addPart(MultipartPart.createFormData(name, filename, body));
        }

        public MultipartBody build() {
            okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder()
                    .setType(MediaType.parse(type.toString()));
            for (MultipartPart part : parts) {
                Headers headers = null;
                if (part.headers != null) {
                    Headers.Builder headersBuilder = new Headers.Builder();
                    for (int i = 0; i < part.headers.size(); i++) {
                        headersBuilder.add(part.headers.name(i), part.headers.value(i));
                    }
                    headers = headersBuilder.build();
                }
                builder.addPart(headers, part.toOkHttp());
            }
            return new MultipartBody(Collections.unmodifiableList(new ArrayList<>(parts)), builder.build());
        }
    }
}
