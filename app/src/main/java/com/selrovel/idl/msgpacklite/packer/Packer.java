package com.selrovel.idl.msgpacklite.packer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Writes values in the MessagePack format. Every write returns this packer so that calls can be
 * chained; a null reference of a boxed or object type is written as nil.
 */
public interface Packer {

    Packer write(boolean v) throws IOException;

    Packer write(byte v) throws IOException;

    Packer write(short v) throws IOException;

    Packer write(int v) throws IOException;

    Packer write(long v) throws IOException;

    Packer write(float v) throws IOException;

    Packer write(double v) throws IOException;

    Packer write(Boolean v) throws IOException;

    Packer write(Byte v) throws IOException;

    Packer write(Short v) throws IOException;

    Packer write(Integer v) throws IOException;

    Packer write(Long v) throws IOException;

    Packer write(BigInteger v) throws IOException;

    Packer write(Float v) throws IOException;

    Packer write(Double v) throws IOException;

    Packer write(byte[] bytes) throws IOException;

    Packer write(byte[] bytes, int off, int len) throws IOException;

    Packer write(ByteBuffer bb) throws IOException;

    Packer write(String s) throws IOException;

    Packer write(Date d) throws IOException;

    /** Writes nil (0xc0). */
    Packer writeNil() throws IOException;

    /** Ends the current array; the same as writeArrayEnd(true). */
    Packer writeArrayEnd() throws IOException;

    Packer writeArrayEnd(boolean check) throws IOException;

    /** Ends the current map; the same as writeMapEnd(true). */
    Packer writeMapEnd() throws IOException;

    Packer writeMapEnd(boolean check) throws IOException;
}
