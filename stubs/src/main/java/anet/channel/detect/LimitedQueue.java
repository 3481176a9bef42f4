/*
 * Stand-in for the maker's network client SDK's LimitedQueue: a queue that drops its oldest entries beyond a size.
 */
package anet.channel.detect;

import java.util.LinkedList;

public class LimitedQueue<E> extends LinkedList<E> {

    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        while (size() > limit) {
            removeFirst();
        }
        return added;
    }
}
