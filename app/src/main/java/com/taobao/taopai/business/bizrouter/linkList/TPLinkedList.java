package com.taobao.taopai.business.bizrouter.linkList;

/**
 * A doubly linked list whose links can be walked from outside: a cursor over a workflow steps
 * to the next and previous node through its Link.
 */
public class TPLinkedList<E> {

    /**
     * One entry of the list; next and previous are null at the ends.
     */
    public static class Link<E> {
        public final E data;
        Link<E> previous;
        Link<E> next;

        Link(E data) {
            this.data = data;
        }

        public Link<E> next() {
            return next;
        }

        public Link<E> previous() {
            return previous;
        }
    }

    private Link<E> first;
    private Link<E> last;
    private int size;

    /**
     * Appends the element at the end.
     */
    public boolean add(E e) {
        Link<E> link = new Link<>(e);
        link.previous = last;
        if (last == null) {
            first = link;
        } else {
            last.next = link;
        }
        last = link;
        size++;
        return true;
    }

    /**
     * The first element, or null when the list is empty.
     */
    public E peek() {
        return first == null ? null : first.data;
    }

    public Link<E> peekLink() {
        return first;
    }

    /**
     * The last element, or null when the list is empty.
     */
    public E getLast() {
        return last == null ? null : last.data;
    }

    public Link<E> getLastLink() {
        return last;
    }

    /**
     * The index of the first element equal to o, or -1.
     */
    public int indexOf(Object o) {
        int index = 0;
        for (Link<E> link = first; link != null; link = link.next, index++) {
            if (o == null ? link.data == null : o.equals(link.data)) {
                return index;
            }
        }
        return -1;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }
}
