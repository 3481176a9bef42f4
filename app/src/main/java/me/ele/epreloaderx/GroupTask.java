/*
 * Builds one Task per group data loader, keyed by the loader's keyInGroup, and passes load,
 * refresh, remove and destroy on to each of them. listen is more selective: it hands a group
 * listener only to the tasks whose loader key equals the listener's key. When two loaders share a
 * key, the later one replaces the earlier one in the map, so only its Task is kept.
 */
package me.ele.epreloaderx;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 聚合数据任务，根据{@link AbstractGroupDataLoader#keyInGroup()}
 * 聚合对应的数据源，需要保持唯一性。
 */
public class GroupTask implements ITask {
    /**
     * Hook checked at the top of each method: when AndroidInstantRuntime.support accepts it for
     * the method's id, the call goes to ipc$dispatch and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "GroupTask";

    /**
     * Holds either the values view of the map built in the constructor or an empty list when
     * loaders is null, so the loops below work in both cases.
     */
    private Collection<Task> tasks;

    GroupTask(AbstractGroupDataLoader[] loaders) {
        if (loaders != null) {
            // Keyed by keyInGroup: if loaders A and B both return "x", the put for B replaces A's
            // Task, leaving one Task per key.
            Map<String, Task> taskMap = new HashMap<>();
            Task task;
            for (AbstractGroupDataLoader loader : loaders) {
                task = taskMap.put(loader.keyInGroup(), new Task(loader));
            }
            // values() is a live view backed by taskMap, so the clear() in destroy empties the map
            // through it.
            tasks = taskMap.values();
        } else {
            tasks = new ArrayList<>();
        }
    }

    @Override
    public void load() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170865")) {
            ipChange.ipc$dispatch("170865", new Object[]{this});
            return;
        }
        for (Task task : tasks) {
            task.load();
        }
    }

    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170870")) {
            ipChange.ipc$dispatch("170870", new Object[]{this});
            return;
        }
        for (Task task : tasks) {
            task.refresh();
        }
    }

    @Override
    public void listen(AbstractDataListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170861")) {
            ipChange.ipc$dispatch("170861", new Object[]{this, listener});
            return;
        }
        // Only group listeners carry a key; any other listener type is ignored, and so is a group
        // listener with an empty key.
        if (!(listener instanceof AbstractGroupDataListener)) {
            return;
        }
        String key = ((AbstractGroupDataListener) listener).keyInGroup();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Every task whose loader key matches gets the listener; an exception from Task.listen is
        // swallowed so the remaining tasks are still tried.
        for (Task task : tasks) {
            AbstractDataLoader loader = task.getLoader();
            if (loader instanceof AbstractGroupDataLoader) {
                if (key.equals(((AbstractGroupDataLoader) loader).keyInGroup())) {
                    try {
                        task.listen(listener);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void remove(AbstractDataListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170873")) {
            ipChange.ipc$dispatch("170873", new Object[]{this, listener});
            return;
        }
        // Removal is tried on every task whatever its key; a task that never had the listener
        // leaves its list unchanged.
        for (Task task : tasks) {
            try {
                task.remove(listener);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170846")) {
            ipChange.ipc$dispatch("170846", new Object[]{this});
            return;
        }
        // Each task is destroyed before the collection is emptied, so later load or refresh calls
        // on this group find no tasks.
        for (Task task : tasks) {
            task.destroy();
        }
        tasks.clear();
    }

    @Override
    public AbstractDataLoader getLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "170854")) {
            return (AbstractDataLoader) ipChange.ipc$dispatch("170854", new Object[]{this});
        }
        // The group has no single loader of its own, so it reports null.
        return null;
    }
}
