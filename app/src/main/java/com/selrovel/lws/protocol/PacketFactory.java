/*
 * Static builders for each packet kind. newInstance maps a header type code to an empty packet of
 * the matching class, the inverse of Packet.type, which is used when decoding incoming frames.
 */
package com.selrovel.lws.protocol;

public class PacketFactory {

    public static HelloRequest request(StreamCipher cipher, int version) {
        return new HelloRequest(cipher, version);
    }

    /**
     * The branch depends only on sni. With sni null or empty the request is built without the
     * cipher, with no key, and with the user agent set even if null. Otherwise the cipher is used,
     * the key is encrypted, and a null user agent is skipped.
     */
    public static HelloRequest request(StreamCipher cipher, int version, byte[] key, String sni, String ua) {

        if (Utils.isNullOrEmpty(sni)) {
            HelloRequest req = new HelloRequest(version);
            req.sni(sni);
            req.userAgent(ua);
            return req;
        } else {
            HelloRequest req = new HelloRequest(cipher, version);
            req.sni(sni);
            if (ua != null) {
                req.userAgent(ua);
            }
            req.key(key);
            return req;
        }
    }

    /**
     * Without a cipher no signature is attached and sign is ignored.
     */
    public static HelloResponse response(StreamCipher cipher, int version, int result, int expire, byte[] sid, byte[] sign) {
        if (cipher == null) {
            HelloResponse resp = new HelloResponse(version);
            resp.result(result);
            resp.expire(expire);
            resp.sessionId(sid);
            return resp;
        } else {
            HelloResponse resp = new HelloResponse(cipher, version);
            resp.result(result);
            resp.expire(expire);
            resp.sessionId(sid);
            resp.sign(sign);
            return resp;
        }
    }

    /**
     * The body is required. A null body is rejected at once with NullPointerException.
     */
    public static Data data(StreamCipher cipher, int version, byte[] body) {
        if (body == null) {
            throw new NullPointerException("body");
        }
        Data data = new Data(cipher, version);
        data.body = body;
        return data;
    }

    // create packet by type
    public static Packet newInstance(int type, int version, StreamCipher cipher) {
        switch (type) {
            case Packet.Type.DATA:
                return new Data(cipher, version);
            case Packet.Type.CONTROL:
                return new ControlRequest(cipher, version);
            case Packet.Type.REQ:
                return new HelloRequest(cipher, version);
            case Packet.Type.RESP:
                return new HelloResponse(cipher, version);
            default:
                throw new RuntimeException("unknown type: " + type);
        }
    }
}
