/*
 * Orders component classes by their ComponentPriority annotation for sorting. Annotated classes
 * come before unannotated ones and higher priority() values come first. Ties, two unannotated
 * classes, or a null argument compare equal.
 */
package com.alibaba.security.biometrics.build;

import java.util.Comparator;

public final class PriorityComparator implements Comparator<Class<? extends Component2>> {
    public int compareByPriority(Class<? extends Component2> l, Class<? extends Component2> r) {
        if (l == null || r == null) {
            return 0;
        }
        ComponentPriority pl = l.getAnnotation(ComponentPriority.class);
        ComponentPriority pr = r.getAnnotation(ComponentPriority.class);
        if (pl == null && pr == null) {
            return 0;
        }
        if (pl != null && pr == null) {
            return -1;
        }
        if (pl == null && pr != null) {
            return 1;
        }
        if (pl.priority() == pr.priority()) {
            return 0;
        }
        // Descending order: priorities 5 and 2 give -1, so 5 sorts ahead.
        return (pl.priority() > pr.priority()) ? -1 : 1;
    }

    @Override
    public int compare(Class<? extends Component2> l, Class<? extends Component2> r) {
        return compareByPriority(l, r);
    }
}
