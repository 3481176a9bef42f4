/*
 * Keeps the most recent maxSize elements in a ring buffer and iterates over them oldest first.
 */
package com.taobao.monitor.terminator.impl;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * Fixed-size ring buffer that overwrites its oldest element when full.
 */
public class LRUCache<T> implements Iterable<T> {
    private final Object[] elements;

    private final int maxSize;
    
    /**
     * next is the slot the following add writes to; count grows up to maxSize and then stays
     * there.
     */
    private int next = 0;
    private int count = 0;
    private int modCount = 0;
    
    public LRUCache(int maxSize) {
        this.elements = new Object[maxSize];
        this.maxSize = maxSize;
    }

    /**
     * @return The old element in the LRUCache
     */
    @SuppressWarnings("unchecked")
    public T add(T element) {
        // With maxSize 3, adding a, b, c and then d overwrites slot 0, returns a and moves next to
        // 1. Until the buffer wraps, the returned value is null. With maxSize 0 the array access
        // throws ArrayIndexOutOfBoundsException.
        modCount++;
        Object oldE = elements[next];
        elements[next] = element;
        next = (next + 1) % maxSize;
        
        if(count < maxSize) {
            count++;
        }
        
        return (T) oldE;
    }

    public int size() {
        return count;
    }
    
    public boolean isEmpty() {
        return count == 0;
    }
    
    public boolean isFull() {
        return count == maxSize;
    }
    
    /**
     * The slots are not emptied, so an add after clear can return an element stored before the
     * clear.
     */
    public void clear() {
        modCount++;
        next = 0;
        count = 0;
    }

    @Override
    public Iterator<T> iterator() {
        return new PageIterator();
    }

    public class PageIterator implements Iterator<T> {
        private final int expectedModCount = modCount;
        private int left = count;

        PageIterator() {
        }

        @Override
        public boolean hasNext() {
            return left > 0;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T next() {
            // Any add or clear after this iterator was created makes next throw; hasNext does not
            // check for this.
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
            
            // Reading starts count slots behind next and moves forward. With next 1 and count 3 it
            // reads slots 1, 2 and 0, giving b, c and d.
            int index = (next - left + maxSize) % maxSize;
            T e = (T) elements[index];
            
            left--;
            return e;
        }
    }
}
