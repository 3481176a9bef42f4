/*
 * Keeps an ordered list of ItemBinder children. insert and addAll point each added child's
 * container field at this container, and removeAt and remove clear it. Out-of-range insert
 * positions are clamped to the ends of the list. Each method first hands the call to $ipChange
 * when AndroidInstantRuntime.support accepts its id.
 */
package me.ele.android.agent.core.list;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collection;

public class CellContainer<T extends ItemBinder> extends ItemBinder {
    private transient static IpChange $ipChange;

    protected ArrayList<T> items = new ArrayList<>();
    public void add(T item){
        if (AndroidInstantRuntime.support($ipChange, "134419")) {
            $ipChange.ipc$dispatch("134419", new Object[]{this, item});
            return;
        }

        items.add(items.size(), item);
    }
    public void insert(int i, T item){
        if (AndroidInstantRuntime.support($ipChange, "134425")) {
            $ipChange.ipc$dispatch("134425", new Object[]{this, Integer.valueOf(i), item});
            return;
        }

        // Clamping avoids IndexOutOfBoundsException: insert(-3, x) adds at the front, and
        // insert(10, x) on a 4-item list adds at index 4.
        if(i < 0){
            i = 0;
        }else if(i > items.size()){
            i = items.size();
        }
        item.container = this;
        items.add(i, item);
    }
    public boolean addAll(int i, Collection<T> collection){
        if (AndroidInstantRuntime.support($ipChange, "134438")) {
            return (Boolean) $ipChange.ipc$dispatch("134438", new Object[]{this, Integer.valueOf(i), collection});
        }

        if(i < 0){
            i = 0;
        }else if(i > items.size()){
            i = items.size();
        }
        for (T t : collection) {
            t.container = this;
        }
        return items.addAll(i, collection);
    }
    public T removeAt(int i){
        if (AndroidInstantRuntime.support($ipChange, "134455")) {
            return (T) $ipChange.ipc$dispatch("134455", new Object[]{this, Integer.valueOf(i)});
        }

        // A bad index returns null rather than throwing.
        if (i >= 0 && i < items.size()) {
            final T t = items.remove(i);
            t.container = null;
            return t;
        }
        return null;
    }
    public boolean remove(T item){
        if (AndroidInstantRuntime.support($ipChange, "134463")) {
            return (Boolean) $ipChange.ipc$dispatch("134463", new Object[]{this, item});
        }

        // Only a back-reference to this container is cleared, so an item owned elsewhere keeps its
        // owner; the list removal still reports whether a match was found.
        if(item.container == this){
            item.container = null;
        }
        return items.remove(item);
    }
}
