// Stand-in for the image decoder's animated-PNG plug-in (com.taobao.pexode.decoder.APngDecoder).
package com.taobao.pexode.decoder;

import android.graphics.BitmapFactory;

import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.PexodeResult;

import java.io.IOException;
import java.io.InputStream;

/**
 * Recognises animated PNGs (a PNG whose first chunk after the header is "acTL") and decodes their
 * default image, which every PNG reader shows.
 */
public class APngDecoder implements Decoder {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    @Override
    public boolean canDecode(byte[] header, int length) {
        if (length < 41) {
            return false;
        }
        for (int i = 0; i < PNG_SIGNATURE.length; i++) {
            if (header[i] != PNG_SIGNATURE[i]) {
                return false;
            }
        }
        // The IHDR chunk is 8 + 13 + 4 bytes from offset 8; the next chunk's type starts at 37.
        return header[37] == 'a' && header[38] == 'c' && header[39] == 'T' && header[40] == 'L';
    }

    @Override
    public PexodeResult decode(InputStream in, PexodeOptions options) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = PexodeOptions.CONFIG;
        PexodeResult result = new PexodeResult();
        result.bitmap = BitmapFactory.decodeStream(in, null, opts);
        return result;
    }
}
