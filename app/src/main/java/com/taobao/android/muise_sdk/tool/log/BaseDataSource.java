/*
 * Keeps a list of items, created with a given capacity, and notifies registered listeners whenever
 * items are added or the list is cleared. Writes through addItem and clear are wrapped in a task
 * that is run inline on the main thread or posted there, and each write is followed by
 * notifyDataChange. Reads through size and getItem go to the list on the caller's thread without
 * switching threads. Each method first checks $ipChange; when it is set, the call is handed to its
 * ipc$dispatch with a signature string and the arguments, and the method's own body is skipped.
 */
package com.taobao.android.muise_sdk.tool.log;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.muise_sdk.util.RunnableEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseDataSource<TYPE> {
    /**
     * Static hook read at the top of each method; a non-null value takes over the call.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-463749500);
    }

    public static interface OnDataChangeListener {
        void onChange();
    }

    /**
     * One Handler shared by all instances, bound to the main looper so posted tasks run on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the constructor's capacity; every add, read and clear goes through this list.
     */
    private AutoRemoveList<TYPE> dataList;

    /**
     * Being a set, adding the same listener twice registers it once, and removing one that is
     * absent does nothing.
     */
    private Set<OnDataChangeListener> changeListeners;

    public BaseDataSource(int capacity) {
        this.dataList = new AutoRemoveList<TYPE>(capacity);
        this.changeListeners = new HashSet<OnDataChangeListener>();
    }

    public void addItem(final TYPE item) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addItem.(Ljava/lang/Object;)V", new Object[]{this, item});
        } else {
            // The add and its notification are packed into one task so they run together on the
            // main thread.
            Runnable task = new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void safeRun() throws Exception {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("safeRun.()V", new Object[]{this});
                    } else {
                        dataList.add(item);
                        notifyDataChange();
                    }
                }
            };
            // If the caller's looper is the main looper, running inline makes the item readable
            // before addItem returns; otherwise it appears only once the posted task runs.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                task.run();
            } else {
                mainHandler.post(task);
            }
        }
    }

    public int size() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("size.()I", new Object[]{this})).intValue();
        }
        return dataList.size();
    }

    public TYPE getItem(int index) {
        IpChange change = $ipChange;
        if (change != null) {
            return (TYPE) change.ipc$dispatch("getItem.(I)Ljava/lang/Object;", new Object[]{this, index});
        }
        // Reads on the calling thread with no posting, so a read made off the main thread may not
        // yet see adds that are still queued.
        return dataList.get(index);
    }

    public void addOnDataChangeListener(OnDataChangeListener l) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addOnDataChangeListener.(Lcom/taobao/android/muise_sdk/tool/log/BaseDataSource$OnDataChangeListener;)V", new Object[]{this, l});
            return;
        }
        changeListeners.add(l);
    }

    public void removeDataChangeListener(OnDataChangeListener l) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("removeDataChangeListener.(Lcom/taobao/android/muise_sdk/tool/log/BaseDataSource$OnDataChangeListener;)V", new Object[]{this, l});
            return;
        }
        changeListeners.remove(l);
    }

    /**
     * Reached from the main-thread tasks in addItem and clear, after the list has changed.
     */
    private void notifyDataChange() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("notifyDataChange.()V", new Object[]{this});
            return;
        }
        // Loops over a copy, so a listener that adds or removes listeners inside onChange does not
        // change the set being iterated.
        Set<OnDataChangeListener> temp = new HashSet<OnDataChangeListener>(changeListeners);
        for (OnDataChangeListener l : temp) {
            l.onChange();
        }
    }

    public void clear() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("clear.()V", new Object[]{this});
        } else {
            Runnable task = new RunnableEx() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void safeRun() throws Exception {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("safeRun.()V", new Object[]{this});
                    } else {
                        dataList.clear();
                        notifyDataChange();
                    }
                }
            };
            // Same thread choice as in addItem: clear inline on the main thread, otherwise posted,
            // so listeners hear of it only after the list is empty.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                task.run();
            } else {
                mainHandler.post(task);
            }
        }
    }
}
