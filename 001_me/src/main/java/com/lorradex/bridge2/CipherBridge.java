/*
 * Exposes CipherEngine through the EncryptService interface and also through a generic Function
 * entry point, so callers can reach it with a SparseArray instead of typed methods. apply reads an
 * opcode from key 0 and a single argument from key 1, then dispatches to the matching typed
 * method, and each typed method delegates straight to CipherEngine.
 */
package com.lorradex.bridge2;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.cipher.CipherEngine;
import com.lorradex.proxy.EncryptService;

import java.util.function.Function;

/**
 * 转发{@link EncryptService}的调用桥
 */
@VersionInfo({0, 1, 683, 67})
@ATSKeep
public class CipherBridge implements EncryptService, Function {
    @Override
    public Object apply(Object objArguments) {
        // Key 0 must hold an Integer opcode; opcodes 1 to 9 map to init, isAvailable, getVersion,
        // byte and String encrypt/decrypt, encodeText and decodeText, and key 1 carries the
        // payload cast to byte[] or String according to the opcode.
        SparseArray args = (SparseArray) objArguments;
        // Opcodes outside 1 to 9 fall through to return null, as does opcode 1 because init has no
        // result; a payload of the wrong type for the opcode throws ClassCastException.
        switch ((int) args.get(0)) {
            case 1:
                init();
                break;
            case 2:
                return isAvailable();
            case 3:
                return getVersion();
            case 4:
                return encrypt((byte[]) args.get(1));
            case 5:
                return decrypt((byte[]) args.get(1));
            case 6:
                return encrypt((String) args.get(1));
            case 7:
                return decrypt((String) args.get(1));
            case 8:
                return encodeText((String) args.get(1));
            case 9:
                return decodeText((String) args.get(1));
        }
        return null;
    }

    @Override
    public void init() {
        // getInstance is called only for its side effect of making sure the engine singleton
        // exists; the returned object is discarded.
        CipherEngine.getInstance();
    }

    @Override
    public boolean isAvailable() {
        return CipherEngine.isAvailable();
    }

    @Override
    public int getVersion() {
        return CipherEngine.getVersion();
    }

    @Override
    public byte[] encrypt(byte[] b) {
        return CipherEngine.getInstance().encrypt(b);
    }

    @Override
    public byte[] decrypt(byte[] b) {
        return CipherEngine.getInstance().decrypt(b);
    }

    @Override
    public String encrypt(String s) {
        return CipherEngine.getInstance().encrypt(s);
    }

    @Override
    public String decrypt(String s) {
        return CipherEngine.getInstance().decrypt(s);
    }

    @Override
    public String encodeText(String s) {
        // The instance is obtained first so the engine is set up before the static text helper
        // runs; decodeText below follows the same order.
        CipherEngine.getInstance();
        return CipherEngine.encodeText(s);
    }

    @Override
    public String decodeText(String s) {
        CipherEngine.getInstance();
        return CipherEngine.decodeText(s);
    }
}
