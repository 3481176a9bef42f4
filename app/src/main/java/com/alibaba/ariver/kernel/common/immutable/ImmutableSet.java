/*
 * Presents a collection as a read-only set, with queries inherited from ImmutableCollection and
 * mutable() handing back an independent HashSet copy. When the class-wide $ipChange handler is
 * set, it takes over mutable(). ipc$super routes the handler's requests, picked by the hash code
 * of a method name, to private super$ helpers that run the inherited queries and box primitive
 * results, since the route returns Object.
 */
package com.alibaba.ariver.kernel.common.immutable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ImmutableSet<E> extends ImmutableCollection<E> implements Immutable<Set<E>>{
    /**
     * While this is null the instanceof test fails and local bodies run; volatile makes a later
     * assignment visible across threads.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2102195486);
        ReportUtil.addClassCallTime(2028256608);
    }

    public ImmutableSet(Collection<E> original) {
        super(original);
    }

    @Override
    public Set<E> mutable() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Set) ipChange.ipc$dispatch("6e01a1dc", new Object[]{this});
        }
        // HashSet's constructor copies the elements, so edits to the result never reach
        // immutableCollection, and duplicates in it collapse to one.
        return new HashSet<E>(immutableCollection);
    }

    public static Object ipc$super(ImmutableSet set, String name, Object... args) throws InstantReloadException {
        // Only hashes are compared, so a different name with a matching hash reaches that helper;
        // unknown hashes throw InstantReloadException.
        switch (name.hashCode()) {
            case -1892396190:
                return set.super$iterator();
            case -1499470522:
                return set.super$toArray();
            case -1335065210:
                {
                    boolean contains = set.super$contains(args[0]);
                    return new Boolean(contains);
                }
            case -242754226:
                {
                    boolean empty = set.super$isEmpty();
                    return new Boolean(empty);
                }
            case 393176958:
                {
                    boolean containsAll = set.super$containsAll((Collection) args[0]);
                    return new Boolean(containsAll);
                }
            case 845773819:
                {
                    int size = set.super$size();
                    return new Integer(size);
                }
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/alibaba/ariver/kernel/common/immutable/ImmutableSet"));
        }
    }

    /**
     * A static method cannot call super, so each helper calls the inherited method on the instance
     * it is given.
     */
    private Iterator super$iterator() {
        return super.iterator();
    }

    private Object[] super$toArray() {
        return super.toArray();
    }

    private boolean super$contains(Object element) {
        return super.contains(element);
    }

    private boolean super$isEmpty() {
        return super.isEmpty();
    }

    private boolean super$containsAll(Collection elements) {
        return super.containsAll(elements);
    }

    private int super$size() {
        return super.size();
    }
}
