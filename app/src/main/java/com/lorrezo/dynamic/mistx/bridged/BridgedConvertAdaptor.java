/*
 * Turns an arbitrary Java object into a bridged wrapper so that it can be encoded.
 */
package com.lorrezo.dynamic.mistx.bridged;

public interface BridgedConvertAdaptor {

    BridgedModelWrapper convert(Object object);

}
