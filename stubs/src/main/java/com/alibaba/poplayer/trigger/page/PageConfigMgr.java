/* Stand-in for the PopLayer SDK's page-pop config manager: the ids of the page pop configs in force. The pop
 * engine that reads them is not rebuilt, so the set holds what is put in it. */
package com.alibaba.poplayer.trigger.page;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PageConfigMgr {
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
