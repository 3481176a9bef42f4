package com.lorradex.util;

import java.nio.charset.StandardCharsets;

/** Text held as its UTF-8 bytes. */
public final class StringEncoder {

    public final byte[] bytes;

    private StringEncoder(byte[] bytes) {
        this.bytes = bytes;
    }

    public static StringEncoder encode(String text) {
        return new StringEncoder(text.getBytes(StandardCharsets.UTF_8));
    }

    public String asString() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
