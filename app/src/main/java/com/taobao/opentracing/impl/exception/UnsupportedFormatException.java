/*
 * Unchecked exception for an unsupported propagation format, using the format's toString text as
 * its message.
 */
package com.taobao.opentracing.impl.exception;

import com.taobao.opentracing.api.propagation.Format;

public class UnsupportedFormatException extends RuntimeException {

    public UnsupportedFormatException(Format<?> format) {
        super(format.toString());
    }
}
