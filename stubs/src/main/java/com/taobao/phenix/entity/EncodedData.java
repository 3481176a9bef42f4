// Stand-in for the image loader's encoded image data (com.taobao.phenix.entity.EncodedData): only the members that the program calls.
package com.taobao.phenix.entity;

import com.taobao.phenix.common.StreamUtil;
import com.taobao.tcommon.core.BytesPool;

import java.io.IOException;
import java.io.InputStream;

import com.taobao.rxm.common.Releasable;

/**
 * Encoded (not yet decoded) image bytes, held either as a slice of an array or as a stream of
 * known length.
 */
public class EncodedData implements Releasable {

    /** The bytes are held in an array. */
    public static final int TYPE_BYTES = 1;
    /** The bytes are read from a stream. */
    public static final int TYPE_STREAM = 3;

    public final int type;
    public final byte[] bytes;
    public final int offset;
    public final int length;
    public final InputStream inputStream;

    public EncodedData(byte[] bytes, int offset, int length) {
        this.type = TYPE_BYTES;
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
        this.inputStream = null;
    }

    public EncodedData(InputStream inputStream, int length) {
        this.type = TYPE_STREAM;
        this.bytes = null;
        this.offset = 0;
        this.length = length;
        this.inputStream = inputStream;
    }

    /** Closes the stream, if any. */
    @Override
    public void release() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Array-backed data as is; stream-backed data read into an array (from the pool when one is
     * given), the stream then closed.
     */
    public static EncodedData transformFrom(EncodedData data, BytesPool pool) throws IOException {
        if (data.bytes != null || data.inputStream == null) {
            return data;
        }
        try {
            return StreamUtil.readBytes(data.inputStream, pool, new int[]{data.length});
        } finally {
            data.release();
        }
    }
}
