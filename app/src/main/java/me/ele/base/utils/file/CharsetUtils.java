/*
 * Resolves a Charset from a name or from an existing Charset, using the platform default whenever
 * the input is null.
 */
package me.ele.base.utils.file;

import java.nio.charset.Charset;

public class CharsetUtils {

    CharsetUtils() {
    }

    public static Charset charsetOf(String charsetName) {
        return charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
    }

    public static Charset orDefault(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }

}
