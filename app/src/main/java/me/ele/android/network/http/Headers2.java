package me.ele.android.network.http;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import me.ele.android.network.Checks;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.DateUtils;
import me.ele.android.network.util.StringUtils2;

/**
 * Header names and values of an HTTP request or response. Two headers with the same name may be
 * present in a single list.
 */
public final class Headers2 {

    private static transient IpChange $ipChange;

    private final String[] namesAndValues;


    Headers2(Builder builder) {
        namesAndValues = builder.namesAndValues.toArray(new String[builder.namesAndValues.size()]);
    }


    private Headers2(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    /**
     * Returns the last value corresponding to the specified field, or null.
     */
    private static String findValue(String[] namesAndValues, String fieldName) {
        // 166632
        if (AndroidInstantRuntime.support($ipChange, "166632")) {
            return (String) $ipChange.ipc$dispatch("166632", new Object[]{namesAndValues, fieldName});
        }
        for (int i = namesAndValues.length - 2; i >= 0; i -= 2) {
            if (fieldName.equalsIgnoreCase(namesAndValues[i])) {
                return namesAndValues[i + 1];
            }
        }
        return null;
    }

    /**
     * Returns headers for the alternating header names and values; there must be an even number of
     * arguments, and they must alternate between header names and values.
     */
    public static Headers2 ofNamesAndValues(String... namesAndValues) {
        // 166741
        if (AndroidInstantRuntime.support($ipChange, "166741")) {
            return (Headers2) $ipChange.ipc$dispatch("166741", new Object[]{namesAndValues});
        }
        if (namesAndValues == null) {
            throw new NullPointerException("namesAndValues == null");
        }
        if (namesAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Expected alternating header names and values");
        }

        // Make a defensive copy and clean it up.
        namesAndValues = namesAndValues.clone();
        for (int i = 0; i < namesAndValues.length; i++) {
            if (namesAndValues[i] == null) {
                throw new IllegalArgumentException("Headers cannot be null");
            }
            namesAndValues[i] = namesAndValues[i].trim();
        }

        // Check for malformed headers
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String name = namesAndValues[i];
            String value = namesAndValues[i + 1];
            checkName(name);
            checkValue(value, name);
        }

        return new Headers2(namesAndValues);
    }

    public static Headers2 ofMap(Map<String, String> headers) {
        // 166753
        if (AndroidInstantRuntime.support($ipChange, "166753")) {
            return (Headers2) $ipChange.ipc$dispatch("166753", new Object[]{headers});
        }
        if (headers == null) {
            throw new NullPointerException("headers == null");
        }
        int index = 0;
        String[] namesAndValues = new String[headers.size() * 2];
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                throw new IllegalArgumentException("Headers cannot be null");
            }
            String name = entry.getKey().trim();
            String value = entry.getValue().trim();
            // Check for malformed headers
            checkName(name);
            checkValue(value, name);
            namesAndValues[index] = name;
            namesAndValues[index + 1] = value;
            index = index + 2;
        }
        return new Headers2(namesAndValues);
    }

    private static void checkNoLineBreak(String s, String label) {
        if (s == null) {
            return;
        }
        for (int i = 0, length = s.length(); i < length; i++) {
            char c = s.charAt(i);
            if (c == '\r' || c == '\n' || c == '\u0000') {
                throw new IllegalArgumentException(Checks.format("Unexpected char %#04x at %d in %s",
                        (int) c, i, label));
            }
        }
    }

    static void checkName(String name) {
        // 166593
        if (AndroidInstantRuntime.support($ipChange, "166593")) {
            $ipChange.ipc$dispatch("166593", new Object[]{name});
            return;
        }
        checkNoLineBreak(name, "header name");
        try {
            if (name == null) {
                throw new NullPointerException("name == null");
            }
            if (name.isEmpty()) {
                throw new IllegalArgumentException("name is empty");
            }
            for (int i = 0, length = name.length(); i < length; i++) {
                char c = name.charAt(i);
                if (c <= '\u0020' || c >= '\u007f') {
                    throw new IllegalArgumentException(Checks.format("Unexpected char %#04x at %d in header name: %s",
                            (int) c, i, name));
                }
            }
        } catch (Exception e) {
            NetworkLog.warn("Network", "headers check name ex:" + e.getMessage());
        }

    }

    static void checkValue(String value, String name) {
        // 166609
        if (AndroidInstantRuntime.support($ipChange, "166609")) {
            $ipChange.ipc$dispatch("166609", new Object[]{value, name});
            return;
        }
        checkNoLineBreak(value, "header value of " + name);
        try {
            if (value == null) {
                throw new NullPointerException("value for name " + name + " == null");
            }
            for (int i = 0, length = value.length(); i < length; i++) {
                char c = value.charAt(i);
                if ((c <= '\u001f' && c != '\t') || c >= '\u007f') {
                    throw new IllegalArgumentException(Checks.format(
                            "Unexpected char %#04x at %d in %s value: %s", (int) c, i, name, value));
                }
            }
        } catch (Exception e) {
            NetworkLog.warn("Network", "headers check value ex:" + e.getMessage());
        }


    }

    /**
     * Returns the last value corresponding to the specified field, or null.
     */
    public @Nullable
    String get(String name) {
        // 166646
        if (AndroidInstantRuntime.support($ipChange, "166646")) {
            return (String) $ipChange.ipc$dispatch("166646", new Object[]{this, name});
        }
        return findValue(namesAndValues, name);
    }

    /**
     * Returns the last value corresponding to the specified field parsed as an HTTP date, or null if
     * either the field is absent or cannot be parsed as a date.
     */
    public @Nullable
    Date getDate(String name) {
        // 166668
        if (AndroidInstantRuntime.support($ipChange, "166668")) {
            return (Date) $ipChange.ipc$dispatch("166668", new Object[]{this, name});
        }
        String value = get(name);
        return (value != null) ? DateUtils.parse(value) : null;
    }

    /**
     * Returns the number of field values.
     */
    public int size() {
        // 166765
        if (AndroidInstantRuntime.support($ipChange, "166765")) {
            return (Integer) $ipChange.ipc$dispatch("166765", new Object[]{this});
        }
        return namesAndValues.length / 2;
    }

    /**
     * Returns the field at {@code index}.
     */
    public String name(int index) {
        // 166682
        if (AndroidInstantRuntime.support($ipChange, "166682")) {
            return (String) $ipChange.ipc$dispatch("166682", new Object[]{this, index});
        }
        int nameIndex = index * 2;
        return namesAndValues[nameIndex];
    }

    /**
     * Returns the value at {@code index}.
     */
    public String value(int index) {
        // 166825
        if (AndroidInstantRuntime.support($ipChange, "166825")) {
            return (String) $ipChange.ipc$dispatch("166825", new Object[]{this, index});
        }
        int valueIndex = index * 2 + 1;
        return namesAndValues[valueIndex];
    }

    public Set<String> names() {
        // 166705
        if (AndroidInstantRuntime.support($ipChange, "166705")) {
            return (Set) $ipChange.ipc$dispatch("166705", new Object[]{this});
        }
        Set<String> result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0, size = size(); i < size; i++) {
            result.add(name(i));
        }
        return Collections.unmodifiableSet(result);
    }

    /**
     * Returns an immutable list of the header values for {@code name}.
     */
    public List<String> values(String name) {
        // 166835
        if (AndroidInstantRuntime.support($ipChange, "166835")) {
            return (List) $ipChange.ipc$dispatch("166835", new Object[]{this, name});
        }
        List<String> result = null;
        for (int i = 0, size = size(); i < size; i++) {
            if (name.equalsIgnoreCase(name(i))) {
                if (result == null) result = new ArrayList<>(2);
                result.add(value(i));
            }
        }
        return result != null
                ? Collections.unmodifiableList(result)
                : Collections.<String>emptyList();
    }

    /** Returns two bytes per name and per value plus the lengths of all names and values. */
    public long byteCount() {
        // 166582
        if (AndroidInstantRuntime.support($ipChange, "166582")) {
            return (Long) $ipChange.ipc$dispatch("166582", new Object[]{this});
        }
        long result = 2L * namesAndValues.length;
        for (String s : namesAndValues) {
            result += s.length();
        }

        return result;
    }

    public Builder newBuilder() {
        // 166720
        if (AndroidInstantRuntime.support($ipChange, "166720")) {
            return (Builder) $ipChange.ipc$dispatch("166720", new Object[]{this});
        }
        Builder result = new Builder();
        Collections.addAll(result.namesAndValues, namesAndValues);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // 166620
        if (AndroidInstantRuntime.support($ipChange, "166620")) {
            return (Boolean) $ipChange.ipc$dispatch("166620", new Object[]{this, other});
        }
        return other instanceof Headers2 && Arrays.equals(((Headers2) other).namesAndValues, namesAndValues);
    }

    @Override
    public int hashCode() {
        // 166676
        if (AndroidInstantRuntime.support($ipChange, "166676")) {
            return (Integer) $ipChange.ipc$dispatch("166676", new Object[]{this});
        }
        return Arrays.hashCode(namesAndValues);
    }

    @Override
    public String toString() {
        // 166816
        if (AndroidInstantRuntime.support($ipChange, "166816")) {
            return (String) $ipChange.ipc$dispatch("166816", new Object[]{this});
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0, size = size(); i < size; i++) {
            result.append(name(i)).append(": ").append(value(i)).append("\n");
        }
        return result.toString();
    }

    public Map<String, List<String>> toMultimap() {
        // 166785
        if (AndroidInstantRuntime.support($ipChange, "166785")) {
            return (Map) $ipChange.ipc$dispatch("166785", new Object[]{this});
        }
        Map<String, List<String>> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0, size = size(); i < size; i++) {
            String name = name(i).toLowerCase(Locale.US);
            List<String> values = result.get(name);
            if (values == null) {
                values = new ArrayList<>(2);
                result.put(name, values);
            }
            values.add(value(i));
        }
        return result;
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        final List<String> namesAndValues = new ArrayList<>(20);


        Builder addLenient(String line) {
            // 166511
            if (AndroidInstantRuntime.support($ipChange, "166511")) {
                return (Builder) $ipChange.ipc$dispatch("166511", new Object[]{this, line});
            }
            int index = line.indexOf(":", 1);
            if (index != -1) {
                return addUnchecked(line.substring(0, index), line.substring(index + 1));
            } else if (line.startsWith(":")) {
                // Work around empty header names
                return addUnchecked("", line.substring(1));
            } else {
                // No colon: the whole line is taken as the value
                return addUnchecked("", line);
            }
        }

        public Builder add(String line) {
            // 166475
            if (AndroidInstantRuntime.support($ipChange, "166475")) {
                return (Builder) $ipChange.ipc$dispatch("166475", new Object[]{this, line});
            }
            int index = line.indexOf(":");
            if (index == -1) {
                throw new IllegalArgumentException("Unexpected header: " + line);
            }
            return add(line.substring(0, index).trim(), line.substring(index + 1));
        }

        public Builder add(String name, String value) {
            // 166481
            if (AndroidInstantRuntime.support($ipChange, "166481")) {
                return (Builder) $ipChange.ipc$dispatch("166481", new Object[]{this, name, value});
            }
            checkName(name);
            checkValue(value, name);
            return addUnchecked(name, value);
        }

        /**
         * Add a header with the specified name and value. Does validation of header names, allowing
         * non-ASCII values.
         */
        public Builder addUnsafeNonAscii(String name, String value) {
            // 166533
            if (AndroidInstantRuntime.support($ipChange, "166533")) {
                return (Builder) $ipChange.ipc$dispatch("166533", new Object[]{this, name, value});
            }
            checkName(name);
            checkNoLineBreak(value, "header value of " + name);
            return addUnchecked(name, value);
        }

        public Builder addAll(Headers2 headers) {
            // 166496
            if (AndroidInstantRuntime.support($ipChange, "166496")) {
                return (Builder) $ipChange.ipc$dispatch("166496", new Object[]{this, headers});
            }
            for (int i = 0, size = headers.size(); i < size; i++) {
                addUnchecked(headers.name(i), headers.value(i));
            }
            return this;
        }

        public Builder add(String name, Date value) {
            // 166489
            if (AndroidInstantRuntime.support($ipChange, "166489")) {
                return (Builder) $ipChange.ipc$dispatch("166489", new Object[]{this, name, value});
            }
            if (value == null) throw new NullPointerException("value for name " + name + " == null");
            add(name, DateUtils.format(value));
            return this;
        }

        public Builder set(String name, Date value) {
            // 166564
            if (AndroidInstantRuntime.support($ipChange, "166564")) {
                return (Builder) $ipChange.ipc$dispatch("166564", new Object[]{this, name, value});
            }
            if (value == null) throw new NullPointerException("value for name " + name + " == null");
            set(name, DateUtils.format(value));
            return this;
        }


        Builder addUnchecked(String name, String value) {
            // 166528
            if (AndroidInstantRuntime.support($ipChange, "166528")) {
                return (Builder) $ipChange.ipc$dispatch("166528", new Object[]{this, name, value});
            }

            if (StringUtils2.isNotBlank(name) && StringUtils2.isNotBlank(value)) {
                namesAndValues.add(name);
                namesAndValues.add(value.trim());
            }
            return this;
        }

        public Builder removeAll(String name) {
            // 166557
            if (AndroidInstantRuntime.support($ipChange, "166557")) {
                return (Builder) $ipChange.ipc$dispatch("166557", new Object[]{this, name});
            }
            for (int i = 0; i < namesAndValues.size(); i += 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    namesAndValues.remove(i); // name
                    namesAndValues.remove(i); // value
                    i -= 2;
                }
            }
            return this;
        }

        /**
         * Set a field with the specified value. If the field is not found, it is added. If the field is
         * found, the existing values are replaced.
         */
        public Builder set(String name, String value) {
            // 166568
            if (AndroidInstantRuntime.support($ipChange, "166568")) {
                return (Builder) $ipChange.ipc$dispatch("166568", new Object[]{this, name, value});
            }
            checkName(name);
            checkValue(value, name);
            removeAll(name);
            addUnchecked(name, value);
            return this;
        }

        /**
         * Returns the last value corresponding to the specified field, or null.
         */
        public String get(String name) {
            // 166543
            if (AndroidInstantRuntime.support($ipChange, "166543")) {
                return (String) $ipChange.ipc$dispatch("166543", new Object[]{this, name});
            }
            for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    return namesAndValues.get(i + 1);
                }
            }
            return null;
        }

        public Headers2 build() {
            // 166541
            if (AndroidInstantRuntime.support($ipChange, "166541")) {
                return (Headers2) $ipChange.ipc$dispatch("166541", new Object[]{this});
            }
            return new Headers2(this);
        }
    }

}
