/*
 * Describes the layout of fixed-size records in a byte buffer: each entry has a semantic id, a
 * type, an element count, a byte offset inside the record and an optional name, and the layout has
 * one stride for the whole record. Builder collects entries in the order they are added. get()
 * copies them into two parallel arrays: an int cache holding four ints per entry and a string
 * cache holding the names, both indexed by entry position. The static helpers work on those arrays
 * rather than on a layout object, so a holder of just the caches can find an entry by name or
 * semantic and read its offset.
 */
package com.taobao.taopai.stage.content;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class ResourceLayout {
    /**
     * Every method here first passes this field and its own id string to
     * AndroidInstantRuntime.support; when that returns true, the method returns the result of
     * ipc$dispatch on it and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * These are slot positions inside each entry's group of ints in the int cache, and
     * INDEX_MAX_USED is the group width, so entry i fills icache[4*i] through icache[4*i+3].
     */
    static final int INDEX_SEMANTIC = 0;
    static final int INDEX_TYPE = 1;
    static final int INDEX_COUNT = 2;
    static final int INDEX_OFFSET = 3;
    static final int INDEX_MAX_USED = 4;

    static {
        ReportUtil.addClassCallTime(-1887089115);
    }

    /**
     * Mutable record for one entry as passed to Builder.add; the layout keeps these objects in
     * accessorList but reads their values through the caches filled by the constructor.
     */
    static final class Accessor {
        public String name;
        public int semantic;
        public int count;
        public int type;
        public int offset;

        static {
            ReportUtil.addClassCallTime(582600198);
        }
    }

    /**
     * Entries keep the order of the add calls, and that order becomes the accessor index that
     * every lookup returns. Duplicates are kept, and both searches return the first match. The
     * stride stays 0 unless setStride is called.
     */
    public static class Builder {
        private static transient IpChange $ipChange;

        final ArrayList<Accessor> list = new ArrayList<>();
        int stride;

        static {
            ReportUtil.addClassCallTime(-1897779204);
        }

        public Builder setStride(int stride) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177825")) {
                return (Builder) change.ipc$dispatch("177825", new Object[]{this, stride});
            }
            this.stride = stride;
            return this;
        }

        /**
         * Appends one entry and returns this builder so calls can be chained; no argument is
         * checked, so a null name or a negative offset is stored as given.
         */
        public Builder add(int semantic, String name, int type, int count, int offset) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177742")) {
                return (Builder) change.ipc$dispatch("177742", new Object[]{this, semantic, name, type, count, offset});
            }
            final Accessor accessor = new Accessor();
            accessor.semantic = semantic;
            accessor.name = name;
            accessor.type = type;
            accessor.count = count;
            accessor.offset = offset;
            list.add(accessor);
            return this;
        }

        /**
         * This helper, like add1i, add1f and add3f below, records an entry with no name, type 0
         * and count 1 at the given offset; only add2fv passes its own count through.
         */
        public Builder add4i(int semantic, int offset) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177808")) {
                return (Builder) change.ipc$dispatch("177808", new Object[]{this, semantic, offset});
            }
            return add(semantic, null, 0, 1, offset);
        }

        public Builder add1i(int semantic, int offset) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177780")) {
                return (Builder) change.ipc$dispatch("177780", new Object[]{this, semantic, offset});
            }
            return add(semantic, null, 0, 1, offset);
        }

        public Builder add1f(int semantic, int offset) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177763")) {
                return (Builder) change.ipc$dispatch("177763", new Object[]{this, semantic, offset});
            }
            return add(semantic, null, 0, 1, offset);
        }

        public Builder add2fv(int semantic, int count, int offset) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177786")) {
                return (Builder) change.ipc$dispatch("177786", new Object[]{this, semantic, count, offset});
            }
            return add(semantic, null, 0, count, offset);
        }

        public Builder add3f(int semantic, int offset) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177798")) {
                return (Builder) change.ipc$dispatch("177798", new Object[]{this, semantic, offset});
            }
            return add(semantic, null, 0, 1, offset);
        }

        /**
         * Each call builds a new layout from the list as it is now. A layout already built does
         * not change when more entries are added, because the constructor copies the list into
         * arrays.
         */
        public ResourceLayout get() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "177817")) {
                return (ResourceLayout) change.ipc$dispatch("177817", new Object[]{this});
            }
            return new ResourceLayout(this);
        }
    }

    private final int stride;
    private final int[] icache;
    private final String[] scache;
    private final ResourceLayout.Accessor[] accessorList;

    public int[] getIntegerCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177500")) {
            return (int[]) change.ipc$dispatch("177500", new Object[]{this});
        }
        return icache;
    }

    public String[] getStringCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177528")) {
            return (String[]) change.ipc$dispatch("177528", new Object[]{this});
        }
        return scache;
    }

    public int getStride() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177519")) {
            return (Integer) change.ipc$dispatch("177519", new Object[]{this});
        }
        return stride;
    }

    /**
     * Freezes the builder's entries into the two caches. For example, two entries give an int
     * cache of 8 ints and a string cache of 2 names. With no entries, both caches are empty and
     * the stride is whatever the builder holds, 0 by default.
     */
    ResourceLayout(ResourceLayout.Builder b) {
        final int stride = b.stride;
        final ArrayList<Accessor> acl = b.list;
        final int acn = acl.size();

        this.stride = stride;
        this.accessorList = acl.toArray(new ResourceLayout.Accessor[0]);

        // four ints per accessor: semantic, type, count, offset
        final int[] icache = new int[INDEX_MAX_USED * acn];
        final String[] scache = new String[acn];

        // Entry i writes its four ints at base 4*i plus each slot index, so the semantic, type,
        // count and offset land in the order given by the INDEX_ constants, not in the order of
        // these assignments.
        for (int i = 0; i < acn; ++i) {
            final Accessor acc = acl.get(i);
            scache[i] = acc.name;
            icache[4 * i + INDEX_SEMANTIC] = acc.semantic;
            icache[4 * i + INDEX_COUNT] = acc.count;
            icache[4 * i + INDEX_TYPE] = acc.type;
            icache[4 * i + INDEX_OFFSET] = acc.offset;
        }

        this.scache = scache;
        this.icache = icache;
    }

    /**
     * Returns the name stored for that accessor index, which may be null for entries added through
     * the fixed-size helpers; an index outside the cache throws ArrayIndexOutOfBoundsException.
     */
    static String getName(String[] ca, int accessor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177504")) {
            return (String) change.ipc$dispatch("177504", new Object[]{ca, accessor});
        }
        return ca[accessor];
    }

    static int getOffset(int[] ca, int accessor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177513")) {
            return (Integer) change.ipc$dispatch("177513", new Object[]{ca, accessor});
        }
        // For example, accessor 2 reads icache[4*2+3] = icache[11]. An accessor of -1 gives index
        // -1 and throws ArrayIndexOutOfBoundsException.
        final int i = INDEX_MAX_USED * accessor + INDEX_OFFSET;
        return ca[i];
    }

    /**
     * Linear scan in insertion order that returns the first index whose name equals subscript, or
     * -1 when none does or the cache is empty.
     */
    static int findAccessorByName(@NonNull String[] scache, @NonNull String subscript) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177484")) {
            return (Integer) change.ipc$dispatch("177484", new Object[]{scache, subscript});
        }
        for (int i = 0; i < scache.length; ++i) {
            if (scache[i].equals(subscript)) {
                return i;
            }
        }
        return -1;
    }

    static int findAccessorBySemantic(@NonNull int[] icache, int semantic) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177492")) {
            return (Integer) change.ipc$dispatch("177492", new Object[]{icache, semantic});
        }
        // icache.length / 4 is the number of entries. The scan returns the first entry with that
        // semantic, or -1 when there is none.
        for (int i = 0; i < icache.length / INDEX_MAX_USED; ++i) {
            if (semantic == icache[INDEX_MAX_USED * i + INDEX_SEMANTIC]) {
                return i;
            }
        }
        return -1;
    }
}
