// Stand-in for the image loader's stream helper (com.taobao.phenix.common.StreamUtil): only the members that the program calls.
package com.taobao.phenix.common;

import com.taobao.phenix.entity.EncodedData;
import com.taobao.tcommon.core.BytesPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    /**
     * Reads the stream to its end into an array; lengthHolder[0] is the expected length (a size
     * hint) and is set to the count read. The pool, when given, lends the copy buffer.
     */
    public static EncodedData readBytes(InputStream in, BytesPool pool, int[] lengthHolder) throws IOException {
        int expected = lengthHolder != null && lengthHolder.length > 0 ? lengthHolder[0] : 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream(expected > 0 ? expected : 8192);
        byte[] buffer = pool != null ? pool.offer(8192) : new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            if (pool != null) {
                pool.release(buffer);
            }
        }
        byte[] all = out.toByteArray();
        if (lengthHolder != null && lengthHolder.length > 0) {
            lengthHolder[0] = all.length;
        }
        return new EncodedData(all, 0, all.length);
    }
}
