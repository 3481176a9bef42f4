// Stand-in for the image loader's encoded image (com.taobao.phenix.entity.EncodedImage): only the members that the program calls.
package com.taobao.phenix.entity;

import java.io.InputStream;

/** Encoded data of one image request. */
public class EncodedImage extends EncodedData {

    public EncodedImage(byte[] bytes, int offset, int length) {
        super(bytes, offset, length);
    }

    public EncodedImage(InputStream inputStream, int length) {
        super(inputStream, length);
    }
}
