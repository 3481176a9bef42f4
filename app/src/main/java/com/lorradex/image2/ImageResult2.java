/*
 * Holds one decoded or fetched image as either a Bitmap or a byte array, plus a size given by the
 * caller. getBytes encodes the bitmap on first use and caches the result in the bytes field, which
 * hasData and isGif then read. Each accessor first asks AndroidInstantRuntime.support with its own
 * id; if that returns true, the call goes to $ipChange.ipc$dispatch and the field logic is
 * skipped.
 */
package com.lorradex.image2;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.handler.BitmapEncoder;

import java.util.List;
import java.util.Map;

@VersionInfo(value = {0, 1, 474, 57})
public class ImageResult2 {
    // Static and shared by every instance, so one dispatcher covers all results.
    private static transient IpChange $ipChange;
    public byte[] bytes = null;
    public Bitmap bitmap = null;
    public int imageSize;
    public List<Object> extras = null;

    public Map<String, String> headers = null;

    // Leaves bytes null; getBytes fills it on demand from this bitmap.
    public ImageResult2(Bitmap bitmap, int imageSize) {
        this.bitmap = bitmap;
        this.imageSize = imageSize;
    }

    // Leaves bitmap null, so getBitmap returns null for results built this way.
    public ImageResult2(byte[] bytes, int imageSize) {
        this.bytes = bytes;
        this.imageSize = imageSize;
    }

    public Bitmap getBitmap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205679")) {
            return (Bitmap) ipChange.ipc$dispatch("205679", new Object[]{this});
        }
        return this.bitmap;
    }

    public int getImageSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205660")) {
            return ((Integer) ipChange.ipc$dispatch("205660", new Object[]{this})).intValue();
        }
        return this.imageSize;
    }

    public byte[] getBytes() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205673")) {
            return (byte[]) ipChange.ipc$dispatch("205673", new Object[]{this});
        }
        try {
            // Encodes only once; later calls return the cached array.
            if (this.bytes == null) {
                this.bytes = BitmapEncoder.encode(this.bitmap);
            }
            return this.bytes;
        } catch (OutOfMemoryError unused) {
            return this.bytes;
        }
    }

    public boolean hasData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205655")) {
            return ((Boolean) ipChange.ipc$dispatch("205655", new Object[]{this})).booleanValue();
        } else if (this.bitmap != null) {
            return true;
        } else {
            // An empty array counts as no data.
            if (this.bytes != null && this.bytes.length > 0) {
                return true;
            }
            return false;
        }
    }

    // Reads the field directly without calling getBytes, so a bitmap-only result answers false
    // until getBytes has cached its bytes; arrays shorter than three bytes also give false.
    public boolean isGif() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "205665")) {
            return ((Boolean) ipChange.ipc$dispatch("205665", new Object[]{this})).booleanValue();
        // checks for the "GIF" header bytes
        } else if (this.bytes == null || this.bytes.length < 3 || this.bytes[0] != 71 || this.bytes[1] != 73 || this.bytes[2] != 70) {
            return false;
        } else {
            return true;
        }
    }
}
