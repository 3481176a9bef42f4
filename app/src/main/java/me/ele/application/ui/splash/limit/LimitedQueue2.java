/*
 * Keeps a thread-safe FIFO queue on top of ConcurrentLinkedQueue with a size cap. add and offer
 * drop the head before inserting once the size reaches limit. When deduplication is on, they first
 * remove an equal element, so a repeated value moves to the tail. addAll rejects a batch larger
 * than limit, and otherwise evicts just enough head elements for the whole batch to fit. get and
 * peekLast walk the iterator, so both take linear time.
 */
package me.ele.application.ui.splash.limit;

import com.orhanobut.hawk.annotation.Key;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

@Key("SplashLimitQueue")
public class LimitedQueue2<E> extends ConcurrentLinkedQueue<E> {
    private static final long serialVersionUID = -4636316959145307710L;
    /**
     * Cap used by add, offer and addAll; setLimit changes it without trimming elements already
     * held.
     */
    private int limit;
    private boolean deduplication = false;

    public LimitedQueue2(int limit) {
        this.limit = limit;
    }

    public LimitedQueue2(int limit, boolean deduplication) {
        this.limit = limit;
        this.deduplication = deduplication;
    }

    public LimitedQueue2(Collection<? extends E> c, boolean deduplication) {
        // The limit is taken from the source collection's size, so the following addAll always
        // fits; a null collection fails here, before addAll's null check is reached.
        this(c.size(), deduplication);
        addAll(c);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean offer(E e) {
        // Example with limit 3 holding [a,b,c]: offer(d) polls a, giving [b,c,d]. With
        // deduplication, offer(b) first removes b, so the size is 2, nothing is polled, and the
        // result is [a,c,b].
        if (deduplication) {
            super.remove(e);
        }
        // 当超出限制值得时候，移除头部的元素后再进行插入
        if (super.size() >= limit) {
            super.poll();
        }
        return super.offer(e);
    }

    @Override
    public boolean add(E e) {
        if (deduplication) {
            super.remove(e);
        }
        // 当超出限制值得时候，移除头部的元素后再进行插入
        if (super.size() >= limit) {
            super.poll();
        }
        return super.add(e);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public E poll() {
        return super.poll();
    }

    @Override
    public E remove() {
        try {
            return super.remove();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        if (c == null) {
            return false;
        }
        // 超过limit不添加进来
        if (c.size() > limit) {
            return false;
        }
        // 去重时先移除已存在的相同元素
        if (deduplication) {
            super.removeAll(c);
        }
        // 超过limit先删除前面的旧元素，再全部添加
        int oldMore = c.size() + super.size() - limit;
        for (int i = oldMore; i > 0; i--) {
            super.poll();
        }
        return super.addAll(c);
    }

    public E get(int index) {
        // Counts from the head. An index past the end yields the last element; a negative index or
        // an empty queue yields null.
        int i = 0;
        E target = null;
        for (Iterator<E> iter = iterator(); i <= index && iter.hasNext(); i++) {
            target = iter.next();
        }
        return target;
    }

    /**
     * 返回最后一个元素
     *
     * @return 最后一个元素
     */
    public E peekLast() {
        // Null when the queue is empty.
        E target = null;
        for (Iterator<E> iter = iterator(); iter.hasNext(); ) {
            target = iter.next();
        }
        return target;
    }

}
