// Stand-in for fastjson's com.alibaba.fastjson.serializer.SerializeWriter (the maker's JSON library).
package com.alibaba.fastjson.serializer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.io.Writer;

/** Buffer that JSONSerializer writes into; it carries the writer features and hands text on to a Writer when flushed. */
public class SerializeWriter extends Writer {

    private final StringBuilder buf = new StringBuilder();
    private final Writer target;
    private int features;

    public SerializeWriter() {
        this((Writer) null, JSON.DEFAULT_GENERATE_FEATURE, SerializerFeature.EMPTY);
    }

    public SerializeWriter(SerializerFeature... features) {
        this((Writer) null, JSON.DEFAULT_GENERATE_FEATURE, features);
    }

    public SerializeWriter(Writer writer, int defaultFeatures, SerializerFeature... features) {
        this.target = writer;
        this.features = defaultFeatures | SerializerFeature.of(features);
    }

    public boolean isEnabled(SerializerFeature feature) {
        return (features & feature.mask) != 0;
    }

    public void config(SerializerFeature feature, boolean state) {
        features = state ? features | feature.mask : features & ~feature.mask;
    }

    int getFeatures() {
        return features;
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        buf.append(cbuf, off, len);
    }

    @Override
    public void write(String str) {
        buf.append(str);
    }

    @Override
    public void write(int c) {
        buf.append((char) c);
    }

    @Override
    public void flush() {
        if (target == null) {
            return;
        }
        try {
            target.write(buf.toString());
            target.flush();
            buf.setLength(0);
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    @Override
    public void close() {
        if (target != null && buf.length() > 0) {
            flush();
        }
    }

    public byte[] toBytes(String charsetName) {
        return toString().getBytes(java.nio.charset.Charset.forName(charsetName == null ? "UTF-8" : charsetName));
    }

    @Override
    public String toString() {
        return buf.toString();
    }
}
