/*
 * Carries a Phenix load result that can be released, and turns its encoded image into a byte
 * array. A stream-backed image is first converted to bytes, and a slice at a non-zero offset is
 * copied out.
 */
package me.ele.flutter.image;

import com.taobao.phenix.entity.EncodedData;
import com.taobao.phenix.entity.EncodedImage;
import com.taobao.rxm.common.Releasable;

public class ImageResult2 implements Releasable {
    public String path;
    public long length;
    public boolean fromDisk;
    public EncodedImage image;

    @Override
    public void release() {
        if (image != null) {
            image.release();
            // Nulling the image makes a second release a no-op and makes hasImage false.
            image = null;
        }
    }

    public boolean hasImage() {
        return image != null && image.length > 0;
    }

    public byte[] getBytes() {
        if (!hasImage()) {
            return null;
        }
        EncodedData ed = image;
        if (ed.bytes == null && ed.inputStream != null) {
            try {
                // If this throws, ed keeps its null bytes and the method returns null.
                ed = EncodedData.transformFrom(ed, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ed.bytes != null && ed.bytes.length > 0) {
            // With offset 4 and length 10, bytes 4 to 13 are copied; at offset 0 the backing array
            // is returned as is.
            if (ed.offset > 0) {
                byte[] bytes = new byte[ed.length];
                System.arraycopy(ed.bytes, ed.offset, bytes, 0, ed.length);
                return bytes;
            }
            return ed.bytes;
        } else {
            return null;
        }
    }
}
