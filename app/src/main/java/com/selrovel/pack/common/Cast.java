package com.selrovel.pack.common;

import java.lang.reflect.Type;

/**
 * Turns message bodies into objects of the requested types, and objects into bodies.
 */
public interface Cast {

    Object cast(byte[] data, Type cls) throws Exception;

    Object[] cast(byte[] data, Type[] cls) throws Exception;

    byte[] cast(Object object, boolean original) throws Exception;
}
