/*
 * Per-connection state for sending and receiving data packets. Outgoing data is split into Data
 * packets that fit MAX_PACKET_SIZE, and with version above 0 each packet gets the next 16-bit
 * sequence number. Large messages are also tagged with a CHUNK attribute. Incoming packets must
 * carry the expected sequence and a matching body checksum, and chunked bodies are gathered in
 * chunkMapping by chunk id until complete.
 */
package com.selrovel.lws.protocol;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Context {

    protected final int MAX_PACKET_SIZE = 4073;
    public int version;
    protected StreamCipher cipher;
    /**
     * Last sequence sent and last sequence accepted; both wrap at 16 bits.
     */
    protected int localSeq;
    protected int peerSeq;
    protected AtomicInteger chunkId;
    protected Map<Integer, Chunk> chunkMapping;
    protected final ByteBuffer readBuffer;

    public Context() {
        cipher = null;
        version = 1;
        chunkId = new AtomicInteger(0);
        chunkMapping = new HashMap<Integer, Chunk>();
        readBuffer = ByteBuffer.allocate(8 * 1024);
    }


    /**
     * Adds one packet to bucket when data fits, otherwise one packet per slice. For version 0
     * packets carry neither sequence nor CHUNK attribute.
     */
    public void dataRequest(byte[] data, List<Data> bucket) {
        if (data.length > MAX_PACKET_SIZE) {
            int id = 0;
            int chunkSize = MAX_PACKET_SIZE;
            if (version > 0) {
                // The 8 bytes taken off equal one CHUNK attribute (2-byte header plus 6-byte
                // value). Ids wrap to 0 to 255.
                chunkSize = chunkSize - 8;
                id = chunkId.incrementAndGet() & 0xff;
            }
            int cnt = 0;
            for (int i = 0; i < data.length; i += chunkSize) {
                int start = cnt++ * chunkSize;
                // Only the last slice is shortened. For 10000 bytes with slices of 4065, starts
                // are 0, 4065 and 8130, and the third slice becomes 10000 - 8130 = 1870, which
                // also ends the loop.
                if ((cnt * chunkSize) > data.length) {
                    chunkSize = data.length - start;
                }
                byte[] body = new byte[chunkSize];
                System.arraycopy(data, start, body, 0, body.length);
                Data packet = PacketFactory.data(cipher, version, body);
                if (version > 0) {
                    Attributes.ChunkAtt chunkAtt = new Attributes.ChunkAtt();
                    chunkAtt.chunkId = id;
                    chunkAtt.chunkCount = data.length;
                    packet.attributes.putByteArray(Attributes.Name.CHUNK, chunkAtt.dump());
                    localSeq = (localSeq + 1) & 0xffff;
                    packet.setSequence(localSeq);
                }
                bucket.add(packet);
            }

        } else {
            Data packet = PacketFactory.data(cipher, version, data);
            if (version > 0) {
                localSeq = (localSeq + 1) & 0xffff;
                packet.setSequence(localSeq);
            }
            bucket.add(packet);
        }
    }

    /**
     * Returns null for an empty packet or an incomplete chunked message; otherwise it returns the
     * body or the rebuilt message.
     */
    public byte[] onDataPacket(Data data) throws LwsException {
        if (data.lenOfAttributes() == 0) {
            return null;
        }
        if (version > 0) {
            int checkSum = Utils.checksum(data.body);
            // The incoming sequence must be exactly one past the last accepted one. With peerSeq
            // 65535, sequence 0 gives (0 - 1) & 0xffff = 65535 and is accepted. peerSeq moves only
            // after both checks pass.
            int seq = (data.getSequence() - 1) & 0xffff;
            if (peerSeq != seq) {
                throw new LwsException("replay attack! seq: " + peerSeq + ", peer seq: " + seq);
            } else if (checkSum != data.getCheckSum()) {
                throw new LwsException("checksum fail! checksum: " + checkSum + ", peer checksum: " + data.getCheckSum());
            } else {
                peerSeq = (peerSeq + 1) & 0xffff;
            }
            byte[] chunkBytes = data.attributes.getByteArray(Attributes.Name.CHUNK);
            if (chunkBytes != null) {
                Attributes.ChunkAtt chunkAtt = new Attributes.ChunkAtt();
                chunkAtt.load(chunkBytes);
                // The count sizes the Chunk buffer, so zero, negative or over-int values are
                // refused before allocation.
                if (chunkAtt.chunkCount <= 0 || chunkAtt.chunkCount > Integer.MAX_VALUE) {
                    throw new LwsException("invalid chunk count: " + chunkAtt.chunkCount);
                }
                Chunk chunk = chunkMapping.get(chunkAtt.chunkId);
                if (chunk == null) {
                    chunk = new Chunk((int) chunkAtt.chunkCount);
                    chunkMapping.put(chunkAtt.chunkId, chunk);
                }
                chunk.pushChunk(data.body);
                byte[] dump = chunk.dump();
                if (dump != null) {
                    // A finished message frees its id, so a later message may reuse it.
                    chunkMapping.remove(chunkAtt.chunkId);
                    return dump;
                }
                return null;
            }
        }
        return data.body();
    }

}
