/*
 * Holds form fields as two parallel lists of names and values, which Builder canonicalizes with
 * HttpUrl2 before storing. The body is serialized as name=value pairs joined by '&'. One routine
 * serves both writeTo and contentLength, and toString builds the same text. getContent exposes the
 * pairs as an ordered map of BodyType.FORM for the OkHttp adapter. The content type is always
 * application/x-www-form-urlencoded.
 */
package me.ele.android.network.form;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.network.Checks;
import me.ele.android.network.http.HttpUrl2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;

import okio.Buffer;
import okio.BufferedSink;

/**
 * <p>A {@link RequestBody2} for urls that carry a series of values as key/value pairs. This class
 * is used with the {@link FormRequestBody.Builder} class which converts names and values to the
 * appropriate form escape format and constructs the body.
 */


public final class FormRequestBody extends RequestBody2 {

    /**
     * Returned by contentType for every instance.
     */
    private static final MediaType2 CONTENT_TYPE = MediaType2.parse("application/x-www-form-urlencoded");

    private final List<String> names;
    private final List<String> values;

    /**
     * Index i in both lists forms one field; the builder always appends to both together, so their
     * sizes match.
     */
    FormRequestBody(List<String> encodedNames, List<String> encodedValues) {
        this.names = Checks.copyOf(encodedNames);
        this.values = Checks.copyOf(encodedValues);
    }

    /**
     * The number of form fields in this form.
     */
    public int size() {
        return names.size();
    }

    public String name(int index) {
        return names.get(index);
    }

    /**
     * Runs the stored name through HttpUrl2.percentDecode; name(index) returns it as stored.
     */
    public String encodedName(int index) {
        return HttpUrl2.percentDecode(name(index), true);
    }

    public String value(int index) {
        return values.get(index);
    }

    public String encodedValue(int index) {
        return HttpUrl2.percentDecode(value(index), true);
    }

    @Override
    public BodyContent<Map<String,  String>> getContent() {
        // Pairs by index, so the lists must have equal length.
        if (names.size() != values.size()) {
            throw new IllegalArgumentException("Cannot combine lists with dissimilar sizes");
        }
        // A LinkedHashMap keeps field order, but a repeated name keeps only its last value in its
        // first position: a=1, b=2, a=3 becomes {a=3, b=2}.
        Map<String, String> elements = new LinkedHashMap<>();

        for (int i = 0; i < names.size(); i++) {
            elements.put(names.get(i), values.get(i));
        }

        return new BodyContent<>(BodyType.FORM, elements);
    }

    @Override
    public MediaType2 contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        writeOrCountBytes(sink, false);
    }

    @Override
    public long contentLength() throws IOException {
        // Counting mode needs no sink: it writes into a scratch buffer and reports that buffer's
        // size.
        return writeOrCountBytes((BufferedSink) null, true);
    }

    private long writeOrCountBytes(
            @Nullable BufferedSink sink, boolean countBytes) {
        long byteCount = 0L;

        Buffer buffer;
        // In write mode bytes go straight into the sink's buffer, and the method returns 0.
        if (countBytes) {
            buffer = new Buffer();
        } else {
            buffer = sink.buffer();
        }

        for (int i = 0, size = names.size(); i < size; i++) {
            // Example: fields (a,1) and (b,2) produce "a=1&b=2", which counts as 7 bytes; an empty
            // form produces 0 bytes.
            if (i > 0) buffer.writeByte('&');
            buffer.writeUtf8(names.get(i));
            buffer.writeByte('=');
            buffer.writeUtf8(values.get(i));
        }

        if (countBytes) {
            byteCount = buffer.size();
            // Clears the scratch buffer once its size has been read.
            buffer.clear();
        }

        return byteCount;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (int i = 0, size = names.size(); i < size; i++) {
            if (i > 0) result.append('&');
            result.append(names.get(i));
            result.append('=');
            result.append(values.get(i));
        }
        return result.toString();
    }

    public static final class Builder {

        private final List<String> names = new ArrayList<>();
        private final List<String> values = new ArrayList<>();
        /**
         * Passed to every canonicalize call; the no-argument constructor leaves it null.
         */
        private final Charset charset;

        public Builder(Charset charset) {
            this.charset = charset;
        }

        public Builder() {
            this(null);
        }

        public Builder add(String name, String value) {
            // Both nulls are rejected before either list changes, which keeps the lists aligned.
            if (name == null) throw new NullPointerException("name == null");
            if (value == null) throw new NullPointerException("value == null");

            // add and addEncoded differ only in the third canonicalize argument: false here, true
            // in addEncoded.
            names.add(HttpUrl2.canonicalize(name, "", false, false, true, true, charset));
            values.add(HttpUrl2.canonicalize(value, "", false, false, true, true, charset));

            return this;
        }

        public Builder addEncoded(String name, String value) {
            if (name == null) throw new NullPointerException("name == null");
            if (value == null) throw new NullPointerException("value == null");

            names.add(HttpUrl2.canonicalize(name, "", true, false, true, true, charset));
            values.add(HttpUrl2.canonicalize(value, "", true, false, true, true, charset));

            return this;
        }

        public FormRequestBody build() {
            // Hands the builder's current lists to the constructor; more fields can still be added
            // to the builder afterwards.
            return new FormRequestBody(names, values);
        }
    }
}
