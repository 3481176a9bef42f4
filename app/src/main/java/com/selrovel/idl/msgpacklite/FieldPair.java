/*
 * Immutable two-value holder with value-based equality and hashing, so pairs can act as keys in
 * hash maps and sets; either part may be null.
 */
package com.selrovel.idl.msgpacklite;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FieldPair<FIRST, SECOND> {
    private static transient IpChange $ipChange;
    public final FIRST first;
    public final SECOND second;

    public FieldPair(FIRST first, SECOND second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "248000")) {
            return ((Integer) ipChange.ipc$dispatch("248000", new Object[]{this})).intValue();
        }
        int i = 0;
        // Each non-null part adds 17 times its hash and a null part adds 0; for example, hashes 2
        // and 3 give 34 + 51 = 85.
        int result = (this.first == null ? 0 : this.first.hashCode()) * 17;
        if (this.second != null) {
            i = this.second.hashCode();
        }
        return result + (i * 17);
    }

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247978")) {
            return ((Boolean) ipChange.ipc$dispatch("247978", new Object[]{this, obj})).booleanValue();
        } else if (obj instanceof FieldPair) {
            FieldPair other = (FieldPair) obj;
            if (equal(this.first, other.first) && equal(this.second, other.second)) {
                return true;
            }
        }
        return false;
    }

    private static boolean equal(Object a, Object b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247963")) {
            return ((Boolean) ipChange.ipc$dispatch("247963", new Object[]{a, b})).booleanValue();
        }
        // Reference identity counts as equal, which also makes two nulls equal; a null a never
        // equals a non-null b.
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "248015")) {
            return (String) ipChange.ipc$dispatch("248015", new Object[]{this});
        }
        // Prints as "{first,second}", for example "{id,null}" when the second part is null.
        return String.format("{%s,%s}", new Object[]{this.first, this.second});
    }
}
