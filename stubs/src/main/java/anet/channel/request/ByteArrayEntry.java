/*
 * Stand-in for the maker's network client SDK's ByteArrayEntry: a request body held in memory.
 */
package anet.channel.request;

import android.os.Parcel;

import java.io.IOException;
import java.io.OutputStream;

public class ByteArrayEntry implements BodyEntry {

    private final byte[] bytes;
    private String contentType;

    public ByteArrayEntry(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public int writeTo(OutputStream out) throws IOException {
        out.write(bytes);
        return bytes.length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(bytes);
        dest.writeString(contentType);
    }
}
