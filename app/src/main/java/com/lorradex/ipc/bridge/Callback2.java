package com.lorradex.ipc.bridge;

import java.io.InputStream;

/**
 * Turns the bytes of a response into an object. ParserProxy carries it across a Function.
 */
public interface Callback2 {
    Object parse(InputStream input);
}
