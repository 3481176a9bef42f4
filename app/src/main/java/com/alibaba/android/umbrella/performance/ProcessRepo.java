/*
 * Keeps one shared registry of ProcessEntity objects keyed by their bizName, reached through the
 * lazily created getInstance object. Each public method first asks AndroidInstantRuntime whether
 * $ipChange supports its id and, if so, forwards the call there with its arguments instead of
 * running the local body. Otherwise add, remove and the lookups all work on the same HashMap,
 * which getProcessMap returns directly.
 */
package com.alibaba.android.umbrella.performance;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ProcessRepo {
    private static transient IpChange $ipChange;
    public static final int INIT_SIZE = 5;
    private HashMap<String, ProcessEntity> entities;
    private static ProcessRepo instance;

    /**
     * The first call builds the instance with INIT_SIZE capacity; later calls return that same
     * object.
     */
    public static ProcessRepo getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "243407")) {
            return (ProcessRepo) $ipChange.ipc$dispatch("243407", new Object[0]);
        } else {
            if (instance == null) {
                instance = new ProcessRepo(INIT_SIZE);
            }
            return instance;
        }
    }

    private ProcessRepo(int size) {
        entities = new HashMap<>(size);
    }

    /**
     * A null entity or one with an empty bizName is ignored.
     */
    public void add(ProcessEntity processEntity) {
        if (AndroidInstantRuntime.support($ipChange, "243401")) {
            $ipChange.ipc$dispatch("243401", new Object[]{this, processEntity});
        } else if (null != processEntity && !TextUtils.isEmpty(processEntity.bizName)) {
            if (entities.containsKey(processEntity.bizName)) {
                entities.remove(processEntity);
            }
            // put replaces whatever is already stored under this bizName, so the latest add for a
            // name wins.
            entities.put(processEntity.bizName, processEntity);

        }
    }

    /**
     * Matches by bizName only, so a different entity stored under the same name is removed too.
     */
    public void remove(ProcessEntity processEntity) {
        if (AndroidInstantRuntime.support($ipChange, "243445")) {
            $ipChange.ipc$dispatch("243445", new Object[]{this, processEntity});
        } else if (null != processEntity && !TextUtils.isEmpty(processEntity.bizName) && entities.containsKey(processEntity.bizName)) {
            entities.remove(processEntity.bizName);
        }
    }

    public void remove(int index) {
        if (AndroidInstantRuntime.support($ipChange, "243458")) {
            $ipChange.ipc$dispatch("243458", new Object[]{this, index});
        } else if (index >= 0 && index < entities.size()) {
            entities.remove(index);
        }
    }

    /**
     * Returns null for a null or empty bizName or when nothing is stored under it.
     */
    public ProcessEntity getProcessEntity(String bizName) {
        if (AndroidInstantRuntime.support($ipChange, "243415")) {
            return (ProcessEntity) $ipChange.ipc$dispatch("243415", new Object[]{this, bizName});
        } else {
            if (!TextUtils.isEmpty(bizName) && null != entities && entities.containsKey(bizName)) {
                return entities.get(bizName);
            } else {
                return null;
            }
        }
    }

    /**
     * Callers get the map itself, so changes made through it change the registry.
     */
    public Map<String, ProcessEntity> getProcessMap() {
        if (AndroidInstantRuntime.support($ipChange, "243424")) {
            return (Map) $ipChange.ipc$dispatch("243424", new Object[]{this});
        } else {
            return entities;
        }
    }

    /**
     * Uses the same checks as getProcessEntity but reports presence instead of the entity.
     */
    public boolean isContains(String bizName) {
        if (AndroidInstantRuntime.support($ipChange, "243429")) {
            return ((Boolean) $ipChange.ipc$dispatch("243429", new Object[]{this, bizName})).booleanValue();
        } else {
            return !TextUtils.isEmpty(bizName) && null != entities && entities.containsKey(bizName);
        }
    }
}
