/*
 * Holds parallel lists of form field names and values that are already percent-encoded, and
 * serializes them as name=value pairs joined by '&'. The builders percent-encode each pair as it
 * is added, using their optional charset, and pass both lists to the body's constructor. writeTo
 * and contentLength share one encoder, so the reported length matches the bytes written.
 * getContent instead exposes the pairs as an ordered map.
 */
package me.ele.android.network.body;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.Checks;

import okio.Buffer;
import okio.BufferedSink;

/**
 * An application/x-www-form-urlencoded request body.
 */
public final class FormBody2 extends RequestBody2 {

    /**
     * Static, so every instance shares the same media type.
     */
    private static final MediaType2 formMediaType = MediaType2.create("application/x-www-form-urlencoded");
    private final List<String> encodedNames;
    private final List<String> encodedValues;

    /**
     * Package-private, so only the builders here create bodies; index i in one list pairs with
     * index i in the other.
     */
    FormBody2(List<String> encodedNames, List<String> encodedValues) {
        this.encodedNames = Checks.copyList(encodedNames);
        this.encodedValues = Checks.copyList(encodedValues);
    }

    /**
     * The number of key-value pairs in this form-encoded body.
     */
    public int size() {
        return encodedNames.size();
    }

    public String encodedNameAt(int index) {
        return encodedNames.get(index);
    }

    public String decodedNameAt(int index) {
        // For example, an encoded name "a%20b" decodes to "a b".
        return HttpUrl2.percentDecode(encodedNameAt(index), true);
    }

    public String encodedValueAt(int index) {
        return encodedValues.get(index);
    }

    public String decodedValueAt(int index) {
        return HttpUrl2.percentDecode(encodedValueAt(index), true);
    }

    @Override
    public BodyContent<Map<String, String>> getContent() {
        // Bodies made by the builders always pass this check, because add and addEncoded append to
        // both lists together.
        if (encodedNames.size() != encodedValues.size()) {
            throw new IllegalArgumentException("Cannot combine lists with dissimilar sizes");
        }
        // LinkedHashMap keeps insertion order; a repeated name keeps its first position but takes
        // the last value, so a=1&b=2&a=3 gives {a=3, b=2}.
        Map<String, String> formDirect = new LinkedHashMap<>();
        for (int i = 0; i < encodedNames.size(); i++) {
            formDirect.put(encodedNames.get(i), encodedValues.get(i));
        }
        return new BodyContent<>(BodyType.FORM, formDirect);
    }

    @Override
    public MediaType2 contentType() {
        return formMediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Encodes straight into the sink's own buffer; the returned count of 0 is ignored.
        writeEncoded(sink, false);
    }

    @Override
    public long contentLength() throws IOException {
        // Encodes into a scratch buffer only to measure it; pairs (a,1) and (bb,22) give
        // "a=1&bb=22", which is 9 bytes.
        return writeEncoded(null, true);
    }

    /**
     * Writes the encoded pairs to {@code sink}, or, if {@code countBytes} is set, to a scratch
     * buffer whose size is returned and which is cleared afterwards.
     */
    private long writeEncoded(@Nullable BufferedSink sink, boolean countBytes) {
        Buffer buffer;
        // When countBytes is true, sink may be null because it is never touched.
        if (countBytes) {
            buffer = new Buffer();
        } else {
            buffer = sink.buffer();
        }
        for (int i = 0, size = encodedNames.size(); i < size; i++) {
            // The separator is written before every pair except the first, so there is no trailing
            // '&'. An empty form writes nothing and has length 0.
            if (i > 0) {
                buffer.writeByte('&');
            }
            buffer.writeUtf8(encodedNames.get(i));
            buffer.writeByte('=');
            buffer.writeUtf8(encodedValues.get(i));
        }
        // Stays 0 on the sink path; only the counting path reports a size.
        long byteCount = 0;
        if (countBytes) {
            byteCount = buffer.size();
            // Clearing releases the scratch buffer's segments once the size has been read.
            buffer.clear();
        }
        return byteCount;
    }

    @Override
    public String toString() {
        // Shows the encoded form, the same text writeTo sends.
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = encodedNames.size(); i < size; i++) {
            if (i > 0) {
                builder.append('&');
            }
            builder.append(encodedNames.get(i));
            builder.append('=');
            builder.append(encodedValues.get(i));
        }
        return builder.toString();
    }

    public static class FormBodyBuilder {
        private final List<String> encodedNames = new ArrayList<>();
        private final List<String> encodedValues = new ArrayList<>();
        /**
         * Null when the no-argument constructor is used; it is passed unchanged to percentEncode.
         */
        private final Charset charset;

        public FormBodyBuilder(Charset charset) {
            this.charset = charset;
        }

        public FormBodyBuilder() {
            this(null);
        }

        public FormBodyBuilder add(String name, String value) {
            if (name == null) throw new NullPointerException("name == null");
            if (value == null) throw new NullPointerException("value == null");

            // add and addEncoded differ only in the third argument to percentEncode.
            encodedNames.add(
                    HttpUrl2.percentEncode(name, "", false, false, true, true, charset));
            encodedValues.add(
                    HttpUrl2.percentEncode(value, "", false, false, true, true, charset));
            return this;
        }

        public FormBodyBuilder addEncoded(String name, String value) {
            if (name == null) throw new NullPointerException("name == null");
            if (value == null) throw new NullPointerException("value == null");

            encodedNames.add(
                    HttpUrl2.percentEncode(name, "", true, false, true, true, charset));
            encodedValues.add(
                    HttpUrl2.percentEncode(value, "", true, false, true, true, charset));
            return this;
        }

        public FormBody2 build() {
            // Can be called more than once; each body gets the pairs added so far.
            return new FormBody2(encodedNames, encodedValues);
        }
    }

    /** The same builder under its shorter name. */
    public static final class Builder extends FormBodyBuilder {
        public Builder(Charset charset) {
            super(charset);
        }

        public Builder() {
            super();
        }
    }
}
