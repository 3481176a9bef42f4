package me.ele.newretail.shop.event;

public class IntSpan {

    public int start;
    public int end;

    /**
     * Only start is set; end stays at 0.
     */
    public IntSpan(int start) {
        this.start = start;
    }

    /**
     * Only {@code end} is stored; the first argument is not used.
     */
    public IntSpan(int start, int end) {
        this.end = end;
    }
}
