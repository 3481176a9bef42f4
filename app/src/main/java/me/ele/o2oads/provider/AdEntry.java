/*
 * Holds one ad value of any type with a validity flag, a timestamp, a key and a label, and prints
 * them in that order.
 */
package me.ele.o2oads.provider;

public class AdEntry<T> {
    public boolean valid;
    public long timestamp;
    public String key;
    public String label;

    public T value;

    @Override
    public String toString() {
        return "{"
                + valid + ", "
                + timestamp + ", "
                + key + ", "
                + label + ", "
                + value
                + "}";
    }
}
