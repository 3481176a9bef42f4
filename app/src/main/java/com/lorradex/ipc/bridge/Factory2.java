package com.lorradex.ipc.bridge;

import java.util.Map;

/**
 * Makes a Result2 from the parts of a finished request. FactoryProxy carries it across a Function.
 */
public interface Factory2 {
    Result2 create(String token, byte[] content, Map<String, String> headers, String url, String charset, int code);
}
