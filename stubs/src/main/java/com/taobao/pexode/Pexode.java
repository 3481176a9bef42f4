// Stand-in for the image decoder (com.taobao.pexode.Pexode); the platform's decoder does the work.
package com.taobao.pexode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.pexode.decoder.Decoder;
import com.taobao.tcommon.core.BytesPool;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Decodes images from streams. */
public class Pexode {
    /** Whether WebP images are converted before decoding; the platform decoder reads WebP itself. */
    public static volatile boolean useWebpConvert;

    private static final int HEADER_LENGTH = 64;

    private static final List<Decoder> DECODERS = new CopyOnWriteArrayList<>();

    private static final int TEMP_STORAGE = 16 * 1024;

    private static volatile BytesPool bytesPool;

    /** The pool the decoder takes its scratch buffers from; null allocates each time. */
    public static void setBytesPool(BytesPool pool) {
        bytesPool = pool;
    }

    /** Adds a decoder for its formats; it is asked before the platform decoder. */
    public static void installDecoder(Decoder decoder) {
        if (decoder != null && !DECODERS.contains(decoder)) {
            DECODERS.add(decoder);
        }
    }


    /** Readies the native decoders; the platform decoder needs nothing. */
    public static void prepare(android.content.Context context) {
    }

    /** The decoded image; the result holds a null bitmap when the data is no image. */
    public static PexodeResult decode(InputStream in, PexodeOptions options) throws IOException {
        if (in == null) {
            throw new IOException("no input");
        }
        try {
            if (!DECODERS.isEmpty()) {
                BufferedInputStream buffered = new BufferedInputStream(in);
                buffered.mark(HEADER_LENGTH);
                byte[] header = new byte[HEADER_LENGTH];
                int length = 0;
                int n;
                while (length < HEADER_LENGTH && (n = buffered.read(header, length, HEADER_LENGTH - length)) > 0) {
                    length += n;
                }
                buffered.reset();
                in = buffered;
                for (Decoder decoder : DECODERS) {
                    if (decoder.canDecode(header, length)) {
                        return decoder.decode(in, options);
                    }
                }
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = PexodeOptions.CONFIG;
            BytesPool pool = bytesPool;
            if (pool != null) {
                opts.inTempStorage = pool.offer(TEMP_STORAGE);
            }
            PexodeResult result = new PexodeResult();
            try {
                result.bitmap = BitmapFactory.decodeStream(in, null, opts);
            } finally {
                if (pool != null) {
                    pool.release(opts.inTempStorage);
                }
            }
            return result;
        } finally {
            in.close();
        }
    }
}
