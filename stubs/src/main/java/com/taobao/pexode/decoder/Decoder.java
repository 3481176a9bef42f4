// Stand-in for the image decoder's format plug-in (com.taobao.pexode.decoder.Decoder).
package com.taobao.pexode.decoder;

import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.PexodeResult;

import java.io.IOException;
import java.io.InputStream;

/** Decodes the image formats it recognises by their first bytes. */
public interface Decoder {
    /** Whether the data starting with these bytes is this decoder's format. */
    boolean canDecode(byte[] header, int length);

    PexodeResult decode(InputStream in, PexodeOptions options) throws IOException;
}
