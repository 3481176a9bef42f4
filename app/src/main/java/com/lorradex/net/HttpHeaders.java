package com.lorradex.net;

/**
 * Headers of a network reply, one name and value each.
 */
public class HttpHeaders {

    public static class Header {
        public final String name;
        public final String value;

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
