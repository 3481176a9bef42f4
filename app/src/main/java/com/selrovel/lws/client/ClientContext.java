/*
 * Client side of an encrypted, handshake-based connection: it builds the hello request, checks the
 * hello response, and turns received bytes into packets that it hands to a listener.
 * helloRequest() prepares the cipher and either reuses a stored session's AES key or generates a
 * new one. onHelloResponse() then checks that key, records the negotiated version, the peer
 * sequence and any new session. onReadBytes() buffers raw bytes in the inherited readBuffer,
 * decodes whole packets and routes each one by type. The cipher, version, sequence numbers and
 * buffer come from Context and are shared by all these steps, so helloRequest() must run before
 * the response is handled.
 */
package com.selrovel.lws.client;

import com.selrovel.lws.protocol.Attributes;
import com.selrovel.lws.protocol.Context;
import com.selrovel.lws.protocol.ControlRequest;
import com.selrovel.lws.protocol.Data;
import com.selrovel.lws.protocol.HelloRequest;
import com.selrovel.lws.protocol.HelloResponse;
import com.selrovel.lws.protocol.LwsException;
import com.selrovel.lws.protocol.LwsListener;
import com.selrovel.lws.protocol.LwsSession;
import com.selrovel.lws.protocol.Packet;
import com.selrovel.lws.protocol.PacketFactory;
import com.selrovel.lws.protocol.StreamCipher;
import com.selrovel.lws.protocol.Utils;

import java.nio.ByteBuffer;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

public class ClientContext extends Context {

    private final byte[]    pubKey;

    private final String    sni;

    private final String    userAgent;

    private LwsSession      session;

    /**
     * A session with a null id is not kept, so the next handshake negotiates a fresh key instead
     * of trying to resume.
     */
    public ClientContext(String sni, byte[] pubKey, String userAgent, LwsSession session){
        this.sni = sni;
        this.pubKey = pubKey;
        this.userAgent = userAgent;
        // keep a copy of the given session instead of the caller's instance
        if(session != null && session.getId() != null) {
            this.session = new LwsSession(session.getId(), session.getAesKey(),
                    session.getExpire(), session.getVersion());
        }
    }

    public HelloRequest helloRequest() throws LwsException {
        // The cipher is only replaced and given the RSA public key when an SNI is set; otherwise
        // the inherited cipher is used as it is.
        if (!Utils.isNullOrEmpty(sni)) {
            cipher = new StreamCipher();
            try {
                cipher.initPublicRsaKey(pubKey);
            } catch (Exception e) {
                throw new LwsException(e);
            }
        }

        HelloRequest helloRequest = PacketFactory.request(this.cipher, version);

        // Resuming needs an id, a version above 0 and an unexpired session; it sends the session
        // id and reuses the stored AES key in place of sending a key and SNI.
        if (null != session && null != session.getId() && session.getVersion() > 0 && !session.isExpire()) {
            helloRequest.sessionId(session.getId());
            helloRequest.userAgent(userAgent);
            try {
                cipher.initAESKey(session.getAesKey());
            } catch (Exception e) {
                throw new LwsException(e);
            }
        } else if (!Utils.isNullOrEmpty(sni)) {
            try {
                cipher.genAESKey();
            } catch (Exception e) {
                throw new LwsException(e);
            }
            helloRequest.key(cipher.getAESKey());
            helloRequest.sni(sni);
            helloRequest.userAgent(userAgent);
        }
        if(version > 0) {
            // A random local sequence is only sent for protocol versions above 0.
            localSeq = Utils.randomInt();
            helloRequest.setSeqChecksum(localSeq, 0);
        }
        return helloRequest;
    }

    public ControlRequest ping() {
        ControlRequest controlRequest = new ControlRequest(cipher, version);
        controlRequest.ping();
        return controlRequest;
    }

    public ControlRequest pong() {
        ControlRequest controlRequest = new ControlRequest(cipher, version);
        controlRequest.pong();
        return controlRequest;
    }

    public void onHelloResponse(HelloResponse response, LwsListener listener) {
        int ret = response.result();
        // For 410 the stored session is dropped and the version falls back to 1 before the
        // listener is asked to refresh.
        if (ret == 410) {
            this.session = null;
            this.version = 1;
            listener.refreshSession();
            return;
        }
        // Only 200 and 411 go on to finish the setup; 411 ends in reAuth() instead of
        // onHandshakeDone().
        if (ret != 200 && ret != 411) {
            listener.onFailed("handShake failed, return code: " + ret);
            return;
        }

        // The server's signature over the AES key is checked only for a new key; a resumed key
        // came from the stored session.
        if (null == session || session.getId() == null) {
            try {
                cipher.verifyData(cipher.getAESKey(), response.sign());
            } catch (SignatureException e) {
                listener.onFailed("handShake failed, aeskey verify failed");
                return;
            }
        }

        version = response.version;
        this.peerSeq = response.getSequence();
        if (response.attributes.containsAttribute(Attributes.Name.SESSION_ID)) {
            byte[] id = response.sessionId();
            // If the EXPIRE attribute is absent, the session is stored with an expire of 0.
            int expire = response.attributes.containsAttribute(Attributes.Name.EXPIRE) ? response.expire() : 0;
            if (id != null) {
                // The session keeps the current AES key and the negotiated version, which is what
                // helloRequest() checks when it decides whether to resume.
                this.session = new LwsSession(id, cipher.getAESKey(), expire, this.version);
            }
        }
        if (411 == ret) {
            listener.reAuth();
        } else {
            listener.onHandshakeDone();
        }
    }

    public void onReadBytes(ByteBuffer readBytes, List<byte[]> plainBytes, LwsListener listener) {
        readBuffer.put(readBytes);
        // flip() switches the buffer to reading so the decoder sees everything buffered so far.
        readBuffer.flip();
        List<Packet> packets = new ArrayList<Packet>();
        ClientSideCodec.decode(cipher, readBuffer, packets);

        for (Packet packet : packets) {
            byte[] pkg = null;
            if (packet instanceof Data) {
                Data data = (Data) packet;
                // Data packets with an empty body are skipped, and a null result from
                // onDataPacket() is not added.
                if (data.body() != null && data.body().length > 0) {
                    try {
                        pkg = onDataPacket(data);
                    } catch (LwsException e) {
                        listener.onFailed("read data packet error");
                        return;
                    }
                    if (pkg != null) {
                        plainBytes.add(pkg);
                    }
                }
            } else if (packet instanceof ControlRequest) {
                ControlRequest req = (ControlRequest) packet;
                byte[] controlExtra = req.getExtraData();
                // A control packet with extra data goes to onControl() and is not reported as a
                // ping or pong.
                if (controlExtra != null) {
                    listener.onControl(controlExtra);
                } else {
                    if (req.isPing()) {
                        listener.onPing();
                    } else if (req.isPong()) {
                        listener.onPong();
                    }
                }
            } else if (packet instanceof HelloResponse) {
                onHelloResponse((HelloResponse) packet, listener);
            } else {
                listener.onFailed("read package error");
                return;
            }
        }

        // compact() keeps the undecoded bytes of a partial packet at the front of the buffer for
        // the next call.
        readBuffer.compact();
    }

    public byte[] getPubKey() {
        return pubKey;
    }

    public String getSni() {
        return sni;
    }

    public StreamCipher getCipher() {
        return cipher;
    }

    /**
     * This keeps the caller's instance as given, while the constructor stores a copy.
     */
    public void setSession(LwsSession session) {
        this.session = session;
    }

    public LwsSession getSession() {
        return session;
    }
}
