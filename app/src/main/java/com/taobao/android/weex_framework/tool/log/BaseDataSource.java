/*
 * Holds a list of items sized by a capacity, plus a set of change listeners, and sends every
 * change to the list through the main thread. addItem and clear wrap their work in a runnable. The
 * runnable runs at once on the main looper and is otherwise posted to a shared main-thread
 * Handler. After changing the list, the runnable notifies each registered listener. size and
 * getItem read the list directly.
 */
package com.taobao.android.weex_framework.tool.log;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseDataSource<TYPE> {

  private static transient /* synthetic */ IpChange $ipChange;
    /**
     * One Handler on the main looper, shared by all instances, so posted changes from any thread
     * run in order on the main thread.
     */
    private static final Handler H;
    private AutoRemoveList<TYPE> dataList;
    private Set<OnDataChangeListener> changeListeners;

    static {
        ReportUtil.addClassCallTime(-1633245956);
        H = new Handler(Looper.getMainLooper());
    }

    public BaseDataSource(int capacity) {
        dataList = new AutoRemoveList<>(capacity);
        changeListeners = new HashSet<>();
    }

    public void addItem(TYPE item) {
        IpChange ipChange = $ipChange;
        // When a patch is registered for this id, the call is forwarded to it and the body is
        // skipped; every method here opens with this check.
        if (AndroidInstantRuntime.support(ipChange, "97862")) {
            ipChange.ipc$dispatch("97862", new Object[]{this, item});
            return;
        }
        Runnable runnable = new RunnableEx() {

          private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1886299511);
            }

            @Override
            public void safeRun() throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "97837")) {
                    ipChange.ipc$dispatch("97837", new Object[]{this});
                    return;
                }
                // Appending and notifying inside the runnable means listeners are called on the
                // main thread right after the list changed.
                dataList.add(item);
                notifyDataChange();
            }
        };
        // Off the main thread the item is only queued, so size and getItem may not reflect it
        // until the posted runnable has run.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            H.post(runnable);
        }
    }

    public int size() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97913")) {
            return ((Integer) ipChange.ipc$dispatch("97913", new Object[]{this})).intValue();
        }
        return dataList.size();
    }

    public TYPE getItem(int idx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97892")) {
            return (TYPE) ipChange.ipc$dispatch("97892", new Object[]{this, Integer.valueOf(idx)});
        }
        return dataList.get(idx);
    }

    public void addOnDataChangeListener(OnDataChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97874")) {
            ipChange.ipc$dispatch("97874", new Object[]{this, listener});
        } else {
            // A HashSet keeps one entry per listener, so adding the same listener twice still
            // gives one onChange per change.
            changeListeners.add(listener);
        }
    }

    public void removeDataChangeListener(OnDataChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97909")) {
            ipChange.ipc$dispatch("97909", new Object[]{this, listener});
        } else {
            changeListeners.remove(listener);
        }
    }

    private void notifyDataChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97903")) {
            ipChange.ipc$dispatch("97903", new Object[]{this});
            return;
        }
        // Iterating a snapshot lets onChange add or remove listeners without a
        // ConcurrentModificationException; such changes apply from the next notification.
        Set<OnDataChangeListener> copy = new HashSet<>(changeListeners);
        for (OnDataChangeListener listener : copy) {
            listener.onChange();
        }
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97881")) {
            ipChange.ipc$dispatch("97881", new Object[]{this});
            return;
        }
        Runnable runnable = new RunnableEx() {

          private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1886299510);
            }

            @Override
            public void safeRun() throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "97939")) {
                    ipChange.ipc$dispatch("97939", new Object[]{this});
                    return;
                }
                // Listeners are notified even when the list was already empty.
                dataList.clear();
                notifyDataChange();
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            H.post(runnable);
        }
    }

    public interface OnDataChangeListener {
        void onChange();
    }

}
