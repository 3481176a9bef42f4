/*
 * Wraps another BlockingQueue and forwards each queue operation to it, so code that expects a
 * BlockingQueue can be given this wrapper while the elements stay in delegate. A null delegate is
 * replaced at construction, so delegate is never null afterwards. The two poll forms turn certain
 * errors thrown by the delegate into a null result, while take, put and the offer forms let
 * exceptions through. Both toArray forms report no elements whatever the delegate holds. As in
 * each method here, AndroidInstantRuntime.support first decides from $ipChange and a per-method
 * key whether ipc$dispatch answers in place of the delegate.
 */
package com.lorradex.concurrent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

@VersionInfo(version = {0, 1, 958, 39})
public final
class SafeBlockingQueue<T> implements BlockingQueue<T> {
    private static transient IpChange $ipChange;

    // Holds every element; all forwarding methods read it directly, and because it is final the
    // wrapped queue cannot be swapped after construction.
    public final BlockingQueue<T> delegate;

    public SafeBlockingQueue(BlockingQueue<T> delegate) {
        // A SynchronousQueue holds nothing: size() is 0, isEmpty() is true, and offer(t) returns
        // false unless a consumer is already waiting in take or poll.
        if (delegate == null) {
            // fall back to a hand-off queue when none is given
            this.delegate = new SynchronousQueue<T>();
        } else {
            this.delegate = delegate;
        }
    }

    // Blocks until the delegate yields an element; unlike poll, errors from the delegate and
    // InterruptedException pass straight to the caller.
    @Override
    public T take() throws InterruptedException {
        IpChange ipChange = $ipChange;
        // When support is true for this key, the dispatcher's result is cast to T and returned and
        // the delegate is not touched; the same shape repeats in the methods below.
        if (AndroidInstantRuntime.support(ipChange, "203314")) {
            return (T) ipChange.ipc$dispatch("203314", new Object[]{this});
        }
        return delegate.take();
    }

    // Returns null in three cases: the timeout elapsed with nothing queued, the delegate threw
    // IllegalMonitorStateException, or it threw a LinkageError. InterruptedException is not caught
    // and still propagates.
    @Override
    public T poll(long timeout, TimeUnit unit) throws InterruptedException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203305")) {
            return (T) ipChange.ipc$dispatch("203305", new Object[]{this, Long.valueOf(timeout), unit});
        }
        try {
            return delegate.poll(timeout, unit);
        } catch (IllegalMonitorStateException ex) {
            return null;
        } catch (LinkageError ex2) {
            return null;
        }
    }

    // Gives the runtime class of the wrapped queue, for example
    // java.util.concurrent.SynchronousQueue when the constructor got null.
    public final String delegateClassName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203318")) {
            return (String) ipChange.ipc$dispatch("203318", new Object[]{this});
        }
        return delegate.getClass().getName();
    }

    // Returns the wrapped queue itself under a raw type, so calls made through it skip this
    // wrapper, including the error handling in poll.
    public final BlockingQueue getDelegate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203301")) {
            return (BlockingQueue) ipChange.ipc$dispatch("203301", new Object[]{this});
        }
        return delegate;
    }

    // size() routes through this method, so both report the delegate's count; for a
    // SynchronousQueue that is always 0.
    public int delegateSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203317")) {
            return ((Integer) ipChange.ipc$dispatch("203317", new Object[]{this})).intValue();
        }
        return delegate.size();
    }

    @Override
    public final int size() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203313")) {
            return ((Integer) ipChange.ipc$dispatch("203313", new Object[]{this})).intValue();
        }
        return delegateSize();
    }

    // Per the BlockingQueue contract the delegate throws IllegalStateException when it has no
    // room, where offer returns false.
    public boolean add(T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203291")) {
            return ((Boolean) ipChange.ipc$dispatch("203291", new Object[]{this, t})).booleanValue();
        }
        return delegate.add(t);
    }

    public boolean addAll(Collection<? extends T> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203292")) {
            return ((Boolean) ipChange.ipc$dispatch("203292", new Object[]{this, collection})).booleanValue();
        }
        return delegate.addAll(collection);
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203293")) {
            ipChange.ipc$dispatch("203293", new Object[]{this});
        } else {
            delegate.clear();
        }
    }

    public boolean contains(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203294")) {
            return ((Boolean) ipChange.ipc$dispatch("203294", new Object[]{this, obj})).booleanValue();
        }
        return delegate.contains(obj);
    }

    public boolean containsAll(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203295")) {
            return ((Boolean) ipChange.ipc$dispatch("203295", new Object[]{this, collection})).booleanValue();
        }
        return delegate.containsAll(collection);
    }

    public int drainTo(Collection<? super T> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203296")) {
            return ((Integer) ipChange.ipc$dispatch("203296", new Object[]{this, collection})).intValue();
        }
        return delegate.drainTo(collection);
    }

    // i caps how many elements are moved into collection; the return value is the number actually
    // moved.
    public int drainTo(Collection<? super T> collection, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203297")) {
            return ((Integer) ipChange.ipc$dispatch("203297", new Object[]{this, collection, Integer.valueOf(i)})).intValue();
        }
        return delegate.drainTo(collection, i);
    }

    // Throws NoSuchElementException when the delegate is empty, where peek returns null.
    public T element() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203298")) {
            return (T) ipChange.ipc$dispatch("203298", new Object[]{this});
        }
        return delegate.element();
    }

    public boolean isEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203299")) {
            return ((Boolean) ipChange.ipc$dispatch("203299", new Object[]{this})).booleanValue();
        }
        return delegate.isEmpty();
    }

    // The iterator is the delegate's own, so removing through it changes the delegate.
    public Iterator<T> iterator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203300")) {
            return (Iterator) ipChange.ipc$dispatch("203300", new Object[]{this});
        }
        return delegate.iterator();
    }

    // Does not block: returns false when the delegate has no room instead of throwing.
    public boolean offer(T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203302")) {
            return ((Boolean) ipChange.ipc$dispatch("203302", new Object[]{this, t})).booleanValue();
        }
        return delegate.offer(t);
    }

    // Waits up to timeout in unit for room and returns false if none appears in that time.
    public boolean offer(T t, long timeout, TimeUnit unit) throws InterruptedException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203303")) {
            return ((Boolean) ipChange.ipc$dispatch("203303", new Object[]{this, t, Long.valueOf(timeout), unit})).booleanValue();
        }
        return delegate.offer(t, timeout, unit);
    }

    public T peek() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203304")) {
            return (T) ipChange.ipc$dispatch("203304", new Object[]{this});
        }
        return delegate.peek();
    }

    // Only LinkageError becomes null here, and an empty queue also gives null, so the two results
    // look the same to the caller.
    public T poll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203306")) {
            return (T) ipChange.ipc$dispatch("203306", new Object[]{this});
        }
        try {
            return delegate.poll();
        } catch (LinkageError unused) {
            return null;
        }
    }

    // Blocks until the delegate accepts t; with a SynchronousQueue that means until another thread
    // takes it.
    public void put(T t) throws InterruptedException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203307")) {
            ipChange.ipc$dispatch("203307", new Object[]{this, t});
        } else {
            delegate.put(t);
        }
    }

    // For a SynchronousQueue this is always 0.
    public int remainingCapacity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203308")) {
            return ((Integer) ipChange.ipc$dispatch("203308", new Object[]{this})).intValue();
        }
        return delegate.remainingCapacity();
    }

    // Throws NoSuchElementException when the delegate is empty, where poll() returns null.
    public T remove() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203309")) {
            return (T) ipChange.ipc$dispatch("203309", new Object[]{this});
        }
        return delegate.remove();
    }

    public boolean remove(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203310")) {
            return ((Boolean) ipChange.ipc$dispatch("203310", new Object[]{this, obj})).booleanValue();
        }
        return delegate.remove(obj);
    }

    public boolean removeAll(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203311")) {
            return ((Boolean) ipChange.ipc$dispatch("203311", new Object[]{this, collection})).booleanValue();
        }
        return delegate.removeAll(collection);
    }

    public boolean retainAll(Collection<?> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203312")) {
            return ((Boolean) ipChange.ipc$dispatch("203312", new Object[]{this, collection})).booleanValue();
        }
        return delegate.retainAll(collection);
    }

    // Without dispatch this returns a new empty array whatever the delegate holds, so no element
    // is copied out.
    public Object[] toArray() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "203315") ? (Object[]) ipChange.ipc$dispatch("203315", new Object[]{this}) : new Object[0];
    }

    public <T> T[] toArray(T[] ts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203316")) {
            return (T[]) ((Object[]) ipChange.ipc$dispatch("203316", new Object[]{this, ts}));
        }
        // Matches Collection.toArray(T[]) for an empty result: the slot after the last element,
        // here index 0, is set to null and the caller's own array is returned; a null ts throws
        // NullPointerException at ts.length.
        if (ts.length > 0) {
            ts[0] = null;
        }
        return ts;
    }
}
