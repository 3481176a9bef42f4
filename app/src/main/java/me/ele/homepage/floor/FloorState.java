package me.ele.homepage.floor;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide (flag, mode) state.
 *
 * <p>All state lives here as immutable snapshots behind an {@link AtomicReference}:
 * the (flag, mode) pair is always swapped as a single unit together with a version
 * that is bumped on every update.
 */
public final class FloorState {
    private FloorState() {

    }

    public static final int KIND_PRIMARY = 0;
    public static final int KIND_SECONDARY = 1;
    public static final int KIND_TERTIARY = 2;
    private static final String FIELDS_KEY = "fields";

    /**
     * @param version update counter, bumped on every update
     * @param flag    the container switch decision
     * @param mode    the mode stored together with the flag
     */
    static final class Snapshot2 {
        final long version;
        final boolean flag;
        final int mode;

        Snapshot2(long version, boolean flag, int mode) {
            this.version = version;
            this.flag = flag;
            this.mode = mode;
        }
    }

    /**
     * This is the start and reset state at version 0. Any update() moves the version to 1 or more.
     */
    private static final Snapshot2 EMPTY_STATE = new Snapshot2(0L, false, 0);
    private static final AtomicReference<Snapshot2> stateRef = new AtomicReference<Snapshot2>(EMPTY_STATE);
    /**
     * Version recorded by {@link #syncVersion()} in this process.
     */
    private static volatile long syncedVersion = 0L;

    /**
     * Atomically swaps in a new (flag, mode) pair and bumps the version.
     */
    public static void update(boolean newFlag, int newMode) {
        Snapshot2 current;
        Snapshot2 next;
        // If another thread swaps in between, the loop retries on the newer snapshot, so each
        // update adds exactly one to the version. Two concurrent updates from version 3 end at 4
        // and 5, and the later swap holds the pair.
        do {
            current = stateRef.get();
            next = new Snapshot2(current.version + 1, newFlag, newMode);
        } while (!stateRef.compareAndSet(current, next));
    }

    /** @return the latest coherent (version, flag, mode) snapshot. */
    static Snapshot2 getState() {
        return stateRef.get();
    }

    /** @return the current update version.*/
    static long getVersion() {
        return stateRef.get().version;
    }

    /**
     * Record the current version as the local baseline.
     */
    public static void syncVersion() {
        // A later getVersion() greater than this value means update() has run since this call.
        syncedVersion = getVersion();
    }

    /** Local synchronization baseline for the current process. */
    static long getSyncedVersion() {
        return syncedVersion;
    }

    /** @return the flag of the current snapshot. */
    static boolean isFlagSet() {
        // isFlagSet and getMode each read the reference separately and may see different
        // snapshots. getState() gives one consistent pair.
        return stateRef.get().flag;
    }

    /**
     * @return the mode of the current snapshot.
     */
    static int getMode() {
        return stateRef.get().mode;
    }

    /**
     * @param params the card model params
     * @return true if params holds a non-empty "fields" map
     */
    static boolean hasFields(Map<String, Object> params) {
        // A null or empty map, a missing key, a non-map value or an empty map all give false.
        if (params == null || params.isEmpty()) {
            return false;
        }
        Object fields = params.get(FIELDS_KEY);
        return (fields instanceof Map) && !((Map<?, ?>) fields).isEmpty();
    }

    /**
     * Computes a deterministic fingerprint of a card model's parameters for change detection.
     *
     * <p>Map entries are written in sorted key order, so maps with the same key/value pairs
     * produce identical encodings whatever their iteration order.
     *
     * @param params the card model params; a null map returns a fixed marker
     * @return the fingerprint, or "null" when the map is null
     */
    static String fingerprint(Map<String, Object> params) {
        if (params == null) {
            return "null";
        }
        StringBuilder buffer = new StringBuilder(256);
        appendValue(buffer, params);
        String encoded = buffer.toString();
        // The map {a="b"} encodes as "{1:a=1:b,}", which is 10 chars, giving "10#" plus its hash.
        // Equal fingerprints therefore rest on length and hash only.
        return encoded.length() + "#" + encoded.hashCode();
    }

    private static void appendValue(StringBuilder buffer, Object value) {
        if (value instanceof Map) {
            // Keys are compared as strings. Keys that render the same, such as 1 and "1", collapse
            // into one entry, and the later one stays.
            TreeMap<String, Object> sorted = new TreeMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sorted.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            buffer.append('{');
            for (Map.Entry<String, Object> entry : sorted.entrySet()) {
                appendString(buffer, entry.getKey());
                buffer.append('=');
                appendValue(buffer, entry.getValue());
                buffer.append(',');
            }
            buffer.append('}');
        } else if (value instanceof List) {
            buffer.append('[');
            for (Object item : (List<?>) value) {
                appendValue(buffer, item);
                buffer.append(',');
            }
            buffer.append(']');
        } else {
            // A null value encodes as "4:null", the same as the string "null".
            appendString(buffer, String.valueOf(value));
        }
    }

    private static void appendString(StringBuilder buffer, String value) {
        // The length prefix stops a value that contains separators from merging with its
        // neighbours. For example, "a,b" encodes as "3:a,b".
        buffer.append(value.length()).append(':').append(value);
    }

    /**
     * @param a     previous event key
     * @param b     new event key
     * @param xMask mask of the event being evaluated
     * @param x     mask checked against {@code xMask}
     * @return true when both keys match and {@code x} shares no bit with {@code xMask}
     */
    static boolean sameKey(String a, String b, int xMask, int x) {
        // A null key on either side never counts as the same key.
        if (a == null || b == null) {
            return false;
        }
        // With xMask 0b0110, x 0b0001 passes, but x 0b0010 fails on the shared bit.
        return a.equals(b) && (x & xMask) == 0;
    }

    /**
     * @return true when the first three flags are all set and {@code canceled} is not
     */
    static boolean isEligible(boolean flag, boolean fallbackCardEnabled, boolean supported, boolean canceled) {
        if (!allSet(flag, fallbackCardEnabled, supported)) {
            return false;
        }
        return !canceled;
    }

    /**
     * Clear every process-local coordination flag.
     */
    static void reset() {
        // The version restarts at 0 here, so versions recorded before a reset are not comparable
        // with later ones.
        stateRef.set(EMPTY_STATE);
        syncedVersion = 0L;
    }

    static boolean allSet(boolean flag1, boolean flag2, boolean flag3){
        return flag1 && flag2 && flag3;
    }

    static boolean allEnabled(boolean flag, boolean enabled, boolean fallbackEnabled) {
        return flag && enabled && fallbackEnabled;
    }

    static boolean chooseByFlag(boolean flag, boolean whenEnabled, boolean whenDisabled) {
        return flag ? whenEnabled : whenDisabled;
    }

}
