/*
 * The set is replaced whole by each set call and read out as a copy, both under the instance lock,
 * so callers never hold the live set.
 */
package com.alibaba.poplayer.trigger.view;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** The ids of the view pop configs in force. */
public class ViewConfigMgr {
    private final Set<String> current = new LinkedHashSet<>();

    public synchronized void setObserverCurrentConfigSet(Collection<String> ids) {
        current.clear();
        if (ids != null) {
            current.addAll(ids);
        }
    }

    public synchronized Set<String> getObserverCurrentConfigSet() {
        return new LinkedHashSet<>(current);
    }
}
