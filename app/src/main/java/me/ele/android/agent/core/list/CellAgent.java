/*
 * Abstract list binder whose subclasses create a CellHolder for a key and bind an agent to a
 * holder. Both key lookups return null unless a patch handles them.
 */
package me.ele.android.agent.core.list;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class CellAgent extends ItemBinder {
    private transient static IpChange $ipChange;

    public String getKey(){
        // When AndroidInstantRuntime.support accepts this id, $ipChange.ipc$dispatch runs instead
        // and its result is returned.
        if (AndroidInstantRuntime.support($ipChange, "134430")) {
            return (String) $ipChange.ipc$dispatch("134430", new Object[]{this});
        }

        return null;
    }
    public String getKeyAt(int i){
        if (AndroidInstantRuntime.support($ipChange, "134436")) {
            return (String) $ipChange.ipc$dispatch("134436", new Object[]{this, Integer.valueOf(i)});
        }

        return null;
    }
    public abstract CellHolder createHolder(String key);
    public abstract void bind(CellAgent agent, CellHolder holder);
}
