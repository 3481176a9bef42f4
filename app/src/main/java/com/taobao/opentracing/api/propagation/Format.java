package com.taobao.opentracing.api.propagation;

import java.nio.ByteBuffer;

/**
 * The kind of carrier that a span context crosses a process in; C is the carrier's type.
 */
public interface Format<C> {

    final class Builtin<C> implements Format<C> {
        public static final Format<TextMap> TEXT_MAP = new Builtin<>("TEXT_MAP");
        public static final Format<TextMap> HTTP_HEADERS = new Builtin<>("HTTP_HEADERS");
        public static final Format<ByteBuffer> BINARY = new Builtin<>("BINARY");

        private final String name;

        private Builtin(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return Builtin.class.getSimpleName() + "." + name;
        }
    }
}
