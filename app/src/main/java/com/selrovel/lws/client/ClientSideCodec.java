/*
 * Frames packets for the wire and cuts a byte stream back into packets. Each frame is a four-byte
 * header with version, type, body length and attribute count, followed by the body; decode
 * consumes only whole frames and leaves any tail in the buffer.
 */
package com.selrovel.lws.client;

import com.selrovel.lws.protocol.Header;
import com.selrovel.lws.protocol.Packet;
import com.selrovel.lws.protocol.PacketFactory;
import com.selrovel.lws.protocol.StreamCipher;

import java.nio.ByteBuffer;
import java.util.List;

public class ClientSideCodec {

    public static ByteBuffer encode(Packet packet) {
        byte[] plainBytes = packet.dump();

        // Capacity is body length plus four, matching the four header bytes decode reads; the flip
        // leaves the buffer ready to be written out.
        ByteBuffer buf = ByteBuffer.allocate(plainBytes.length + 4);

        Header header = new Header(packet.version, packet.type(), plainBytes.length, packet.attributes.attsCounter());
        buf.put(header.dump());
        buf.put(plainBytes);
        buf.flip();
        return buf;
    }

    public static void decode(StreamCipher cipher, ByteBuffer byteBuffer, List<Packet> buffer) {
        ByteBuffer readOnlyBuffer;
        Header header;
        int len;
        byte[] plainBytes;
        byte[] headBytes;
        Packet packet;
        while (byteBuffer.remaining() > 4) {
        	headBytes = new byte[4];
            // The header is peeked through a read-only view so the position stays at the frame
            // start; with 10 bytes remaining and header.length 8, 10 is below 12, so decode
            // returns and the caller keeps those bytes.
            readOnlyBuffer = byteBuffer.asReadOnlyBuffer();
            readOnlyBuffer.get(headBytes);
            header = Header.load(headBytes);
            if (byteBuffer.remaining() < (4 + header.length)) {
                return;
            }
            byteBuffer.position(4 + byteBuffer.position());

			packet = PacketFactory.newInstance(header.type, header.version, cipher);
			// The body is copied through a view limited to this frame, then the main position
			// skips past it.
			readOnlyBuffer = byteBuffer.asReadOnlyBuffer();
            readOnlyBuffer.limit(byteBuffer.position() + header.length);
            len = header.length;
            plainBytes = new byte[len];
            readOnlyBuffer.get(plainBytes);
            //load packet attributes
            if(header.attsCount > 0) {
                packet.loadWithAtts(plainBytes, header.attsCount);
            }else {
                packet.load(plainBytes);
            }
            byteBuffer.position(header.length + byteBuffer.position());
            buffer.add(packet);
        }
    }
}
