/*
 * Reads one int from the reader and throws IOException, naming both values in hex, unless that int
 * equals the expected chunk type; on success the reader sits just past that int.
 */
package com.lorradex.binary;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.io.IOException;

@VersionInfo(value = {0, 1, 529, 57})
public class ChunkUtil {
    private static transient IpChange $ipChange;

    public static final void expectChunk(BinaryReader reader, int expectedChunkType)
            throws IOException {
        IpChange patch = $ipChange;
        if (AndroidInstantRuntime.support(patch, "220362")) {
            patch.ipc$dispatch("220362", new Object[]{reader, expectedChunkType});
            return;
        }
        // The int is consumed even when it does not match, so the caller cannot retry from the
        // same spot.
        int type = reader.readInt();
        if (type != expectedChunkType) {
            throw new IOException("Expected chunk of type 0x" +
                    Integer.toHexString(expectedChunkType) + ", read 0x" +
                    Integer.toHexString(type) + ".");
        }
    }
}
