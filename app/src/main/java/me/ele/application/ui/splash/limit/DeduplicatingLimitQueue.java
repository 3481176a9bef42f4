/*
 * A ConcurrentLinkedQueue with a size cap that drops elements from the head to make room for new
 * ones. When deduplication is on, it first removes an equal element, so a value that is re-added
 * moves to the tail instead of appearing twice. offer and add follow the same steps: remove any
 * duplicate, poll the head if the queue is at the limit, then append. addAll rejects a batch
 * larger than the limit and otherwise evicts just enough head elements to fit the batch. get and
 * peekLast walk the iterator, since the base queue has no indexed access.
 */
package me.ele.application.ui.splash.limit;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.annotation.Key;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

@Key("SplashLimitQueue")
public class DeduplicatingLimitQueue<E> extends ConcurrentLinkedQueue<E> {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -4636316959145307710L;
    /**
     * 队列容量
     */
    private int limit;
    // 是否自动去重
    private boolean deduplication = false;

    public DeduplicatingLimitQueue(int limit) {
        this.limit = limit;
    }

    public DeduplicatingLimitQueue(int limit, boolean autoDeduplication) {
        this.limit = limit;
        this.deduplication = autoDeduplication;
    }

    /**
     * The limit becomes the collection's size, so the queue starts full and each later single add
     * evicts the head. The collection must not be null, because size() is called on it first.
     */
    public DeduplicatingLimitQueue(Collection<? extends E> collection, boolean autoDeduplication) {
        this(collection.size(), autoDeduplication);
        addAll(collection);
    }

    /**
     * Changing the limit does not trim existing elements; a lowered limit takes effect only as
     * later inserts poll the head.
     */
    public void setLimit(int limit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35949")) {
            ipChange.ipc$dispatch("35949", new Object[]{this, Integer.valueOf(limit)});
            return;
        }
        this.limit = limit;
    }

    @Override
    public boolean offer(E e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35941")) {
            return ((Boolean) ipChange.ipc$dispatch("35941", new Object[]{this, e})).booleanValue();
        }
        // remove matches by equals and drops the first match. Example with limit 3: [a, b, c] plus
        // offer(a) gives [b, c], no poll is needed, and the result is [b, c, a].
        if (deduplication) {
            super.remove(e);
        }
        // Only one element is evicted per insert. Example: [a, b, c] with limit 3 plus offer(d)
        // polls a, leaving [b, c, d]. A limit of zero or below still leaves one element, since the
        // poll happens before the append.
        if (super.size() >= this.limit) {
            super.poll();
        }
        return super.offer(e);
    }

    @Override
    public boolean add(E e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35927")) {
            return ((Boolean) ipChange.ipc$dispatch("35927", new Object[]{this, e})).booleanValue();
        }
        if (deduplication) {
            super.remove(e);
        }
        if (super.size() >= this.limit) {
            super.poll();
        }
        return super.add(e);
    }

    @Override
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35934")) {
            ipChange.ipc$dispatch("35934", new Object[]{this});
            return;
        }
        super.clear();
    }

    @Override
    public E poll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35944")) {
            return (E) ipChange.ipc$dispatch("35944", new Object[]{this});
        }
        return super.poll();
    }

    @Override
    public E remove() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35946")) {
            return (E) ipChange.ipc$dispatch("35946", new Object[]{this});
        }
        // Unlike the base Queue.remove, an empty queue yields null instead of throwing.
        try {
            return super.remove();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    public int getLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35939")) {
            return ((Integer) ipChange.ipc$dispatch("35939", new Object[]{this})).intValue();
        }
        return this.limit;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35931")) {
            return ((Boolean) ipChange.ipc$dispatch("35931", new Object[]{this, collection})).booleanValue();
        }
        if (collection == null) {
            return false;
        }
        // A batch larger than the limit is rejected whole, leaving the queue unchanged.
        if (collection.size() > this.limit) {
            return false;
        }
        // Every queued element equal to any element of the batch is removed before the eviction
        // count is computed.
        if (this.deduplication) {
            super.removeAll(collection);
        }
        // Evicts just enough from the head to fit the batch. Example: limit 5, 4 queued, batch of
        // 3 gives 3 + 4 − 5 = 2 polls, leaving 2, and adding 3 makes 5.
        for (int size = (collection.size() + super.size()) - this.limit; size > 0; size--) {
            super.poll();
        }
        return super.addAll(collection);
    }

    /**
     * Walks index + 1 elements from the head. A negative index or an empty queue returns null, and
     * an index past the end returns the last element.
     */
    public E get(int index) {
        int i = 0;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35935")) {
            return (E) ipChange.ipc$dispatch("35935", new Object[]{this, Integer.valueOf(index)});
        }
        E e = null;
        Iterator<E> iterator = iterator();
        while (i <= index && iterator.hasNext()) {
            e = iterator.next();
            i++;
        }
        return e;
    }

    /**
     * Walks the whole queue to reach the tail, so the cost grows with size; an empty queue returns
     * null.
     */
    public E peekLast() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35943")) {
            return (E) ipChange.ipc$dispatch("35943", new Object[]{this});
        }
        E e = null;
        Iterator<E> iterator = iterator();
        while (iterator.hasNext()) {
            e = iterator.next();
        }
        return e;
    }
}
