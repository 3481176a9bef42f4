package com.ralrolia.android.ltracker.logtools.validate.logbuilder;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.Map;

/**
 * One log line: the five head fields, then the arguments as k=v joined by commas, then the
 * device's reserve field, all joined by "||". A "||" inside a value would split the line, so it is
 * written as a single "|".
 */
public class Log {
    private static final String SEPARATOR = "||";

    private final String[] fields;
    private final Map<String, String> args;

    public Log(String f1, String f2, String f3, String f4, String f5, Map<String, String> args) {
        this.fields = new String[]{f1, f2, f3, f4, f5};
        this.args = args;
    }

    public String getContent() {
        StringBuilder sb = new StringBuilder();
        for (String f : fields) {
            sb.append(clean(f)).append(SEPARATOR);
        }
        if (args != null) {
            boolean first = true;
            for (Map.Entry<String, String> e : args.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                if (!first) {
                    sb.append(',');
                }
                sb.append(clean(e.getKey())).append('=').append(clean(e.getValue()));
                first = false;
            }
        }
        sb.append(SEPARATOR).append(clean(Reserve5Helper.getReserve(LTracker.getApplication())));
        return sb.toString();
    }

    private static String clean(String s) {
        return s == null ? "" : s.replace(SEPARATOR, "|");
    }
}
