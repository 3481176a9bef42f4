/*
 * Holds a loaded image's data along with its local path, completed length and a flag for whether
 * it came from disk, and hands the data out as a plain byte array. The constructor calls decode at
 * once. When the data is stream-backed, decode reads it into a buffer from the Phenix bytes pool,
 * and getBytes returns that buffer in place of the original bytes. release frees both buffers.
 */
package me.ele.flutter.image;

import com.taobao.phenix.common.StreamUtil;
import com.taobao.phenix.entity.EncodedData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.rxm.common.Releasable;
import com.taobao.tcommon.core.BytesPool;

import java.io.InputStream;

public class EncodedImageResult implements Releasable {

    public String path;
    public long length;
    public boolean fromDisk;
    private EncodedData encodedData;
    private EncodedData decodedData;

    public EncodedImageResult(String localPath, long completedLength, boolean fromDisk, EncodedData bytes) {
        this.path = localPath;
        this.length = completedLength;
        this.fromDisk = fromDisk;
        this.encodedData = bytes;
        decode();
    }

    @Override
    public synchronized void release() {
        // Nulling each field after releasing it makes a second release call do nothing and makes
        // isAvailable return false from then on.
        if (encodedData != null) {
            encodedData.release();
            encodedData = null;
        }
        if (decodedData != null) {
            decodedData.release();
            decodedData = null;
        }
    }

    public boolean isAvailable() {
        return encodedData != null && encodedData.length > 0;
    }

    public byte[] getBytes() {
        // Returns null once release has run or when the data has zero length.
        if (!isAvailable()) return null;
        // Tries the stream read again only if decodedData is still unset, such as after the
        // constructor's attempt threw.
        decode();
        return decodedData != null ? decodedData.bytes : encodedData.bytes;
    }

    // Reads stream-backed data (type 3) into a byte buffer once.
    private void decode() {
        if (decodedData == null && encodedData.type == 3) {
            InputStream is = encodedData.inputStream;
            if (is != null) {
                BytesPool bytesPool = Phenix.instance().bytesPoolBuilder().build();
                try {
                    decodedData = StreamUtil.readBytes(is, bytesPool, new int[]{encodedData.length});
                } catch (Exception e) {
                    // On failure decodedData stays null, so getBytes falls back to
                    // encodedData.bytes.
                    e.printStackTrace();
                }
            }
        }
    }

}
