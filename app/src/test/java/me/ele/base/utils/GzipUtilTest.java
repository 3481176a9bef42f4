/*
 * Round-trips JSON that contains non-ASCII text through GzipUtil's string compress and decompress.
 * Bytes that are not gzip, an empty array and an empty string to compress each give null instead
 * of throwing.
 */
package me.ele.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GzipUtilTest {

    @Test
    public void compressedTextComesBackWhole() {
        String text = "{\"shop\":\"饿了么\",\"items\":[1,2,3]}";
        assertEquals(text, GzipUtil.gzipDecompressFromString(GzipUtil.gzipCompressToString(text)));
    }

    @Test
    public void corruptOrEmptyInputGivesNull() {
        assertNull(GzipUtil.gzipDecompress(new byte[]{1, 2, 3}));
        assertNull(GzipUtil.gzipDecompress(new byte[0]));
        assertNull(GzipUtil.gzipCompressToString(""));
    }
}
