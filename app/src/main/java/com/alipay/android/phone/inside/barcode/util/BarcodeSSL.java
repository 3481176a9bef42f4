/*
 * Wraps a native library, loaded when the class initializes, that generates secp256k1 key pairs
 * and computes ECDH results, passing every value as a string. The native key pair arrives as one
 * string separated by ';', which genSecp256k1ECKeyPair splits into an ECKeyPair.
 */
package com.alipay.android.phone.inside.barcode.util;

import android.text.TextUtils;
import android.util.Base64;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BarcodeSSL {

    private static final char SPLIT = ';';

    public static class ECKeyPair{
        public String publicKey;
        public String privateKey;

        static {
            ReportUtil.addClassCallTime(2117362822);
        }

        public ECKeyPair(String publicKey, String privateKey) {
            super();
            this.publicKey = publicKey;
            this.privateKey = privateKey;
        }
        public String getEncodedPrivateKey() {
            // Converts privateKey with StringUtil.hexToBytes, then Base64-encodes the bytes with
            // NO_WRAP, so the result has no line breaks.
            return Base64.encodeToString(StringUtil.hexToBytes(privateKey), Base64.NO_WRAP);
        }
    }

    static {
        ReportUtil.addClassCallTime(-1573391473);
        System.loadLibrary("barcodessl");
    }

    private static native String _genSecp256k1ECKeyPair();
    public static ECKeyPair genSecp256k1ECKeyPair() {
        String keypair = _genSecp256k1ECKeyPair();
        // A null or empty result, or one without ';', returns null. Only the first two parts are
        // used, so "P;K" gives publicKey P and privateKey K.
        if(!TextUtils.isEmpty(keypair) && keypair.indexOf(SPLIT) >= 0) {
            String[] arr = keypair.split(String.valueOf(SPLIT));
            return new ECKeyPair(arr[0], arr[1]);
        }
        return null;
    }

    private static native String _secp256k1ECDH(String serverPublicKey, int serverPublicKeyLen, String privateKey, int privateKeyLen);
    public static String secp256k1ECDH(String serverPublicKey, String privateKey) {
        // Each string is passed with its Java length, counted in chars.
        return _secp256k1ECDH(serverPublicKey, serverPublicKey.length(), privateKey, privateKey.length());
    }
}
