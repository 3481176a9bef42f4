// Stand-in for the model runtime's log contract (com.taobao.mrt.service.LogService).
package com.taobao.mrt.service;

/** Where runtime log lines come from, how important they are, and who receives them. */
public interface LogService {
    enum LogSource {
        JAVA("Java", "J"),
        C("C", "C"),
        PYTHON("Python", "P");

        /** The source's name in a log line. */
        public final String name;
        private final String simple;

        LogSource(String name, String simple) {
            this.name = name;
            this.simple = simple;
        }

        /** The one-letter form of the source. */
        public String simple() {
            return simple;
        }
    }

    enum LogLevel {
        DEBUG("DEBUG"),
        INFO("INFO"),
        WARNING("WARNING"),
        ERROR("ERROR"),
        CONFIG("CONFIG"),
        MODEL("MODEL");

        /** The level's name in a log line. */
        public final String name;

        LogLevel(String name) {
            this.name = name;
        }
    }

    enum LogReceiver {
        None(0),
        Console(1),
        WorkStation(2),
        All(3);

        /** The receiver's number, as the native logger takes it. */
        public final int value;

        LogReceiver(int value) {
            this.value = value;
        }
    }
}
