// Stand-in for the crash reporter SDK (com.alibaba.motu.crashreporter): its report server is not had here, so reports go to the device log.
package com.alibaba.motu.crashreporter;

/** Named settings of the reporter. */
public class Options {
    public static class Option {
        public final String name;
        public final Object value;

        public Option(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
}
