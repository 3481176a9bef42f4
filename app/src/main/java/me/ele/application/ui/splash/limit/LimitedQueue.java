/*
 * Bounded FIFO queue over ConcurrentLinkedQueue that drops its oldest elements to stay within
 * limit. offer and add evict the head when full. In deduplicating mode, they first remove an equal
 * element, so it moves to the tail. addAll evicts just enough heads to fit the whole collection.
 */
package me.ele.application.ui.splash.limit;

import com.orhanobut.hawk.annotation.Key;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;

@Key("SplashLimitQueue")
public class LimitedQueue<E> extends ConcurrentLinkedQueue<E> {
  private static final long serialVersionUID = -4636316959145307710L;
  private int limit;
  private boolean deduplication = false;

  public LimitedQueue(int limit) {
    this.limit = limit;
  }

  public LimitedQueue(int limit, boolean deduplication) {
    this.limit = limit;
    this.deduplication = deduplication;
  }

  public LimitedQueue(Collection<? extends E> collection,boolean deduplication) {
    // The limit equals the source's size, so the copy starts exactly full.
    this(collection.size(), deduplication);
    this.addAll(collection);
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  @Override
  public boolean offer(E e) {
    if (deduplication) {
      super.remove(e);
    }
    // Evicts only one head, so a queue already above a lowered limit stays above it.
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
    if (super.size() >= limit) {
      super.poll();
    }
    return super.add(e);
  }

  public void clear(){
    super.clear();
  }

  @Override
  public E poll() {
    return super.poll();
  }

  @Override
  public E remove() {
    // Returns null on an empty queue where the base class would throw.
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
  public boolean addAll(Collection<? extends E> collection) {
    if (collection == null) {
      return false;
    }
    // Rejects an oversized collection whole rather than keeping its tail.
    if(collection.size() > this.limit){
      return false;
    }
    if(deduplication){
      super.removeAll(collection);
    }
    // Example: limit 5, size 4, adding 3 gives 2, so the two oldest are polled.
    int deleteCount = collection.size() + super.size() - this.limit;
    for (int i = deleteCount; i > 0; i--) {
      super.poll();
    }
    return super.addAll(collection);
  }

  public E get(int i) {
    E res = null;
    int index = 0;
    Iterator<E> it = iterator();
    // Returns element i counted from the head, the last element when i is past the end, and null
    // when empty.
    while (index <= i && it.hasNext()) {
      res = it.next();
      index++;
    }
    return res;
  }

  public E peekLast() {
    Iterator<E> it = iterator();
    E res = null;
    while (it.hasNext()) {
      res = it.next();
    }
    return res;
  }
}
