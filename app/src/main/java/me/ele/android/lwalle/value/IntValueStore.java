/*
 * Process-wide holder of one optional int override. accept stores a value, and transform returns
 * it, or passes its input through until something is stored.
 */
package me.ele.android.lwalle.value;

public class IntValueStore implements IntMapper, IntConsumer {
    private volatile Integer value;

    public static IntValueStore getInstance() {
        return IntValueStore.SingletonHolder.INSTANCE;
    }

    private IntValueStore() {

    }

    @Override
    public void accept(int val) {
        value = val;
    }

    @Override
    public int transform(int val) {
        // A null value means accept has not been called yet.
        return null == value ? val : value;
    }

    private static final class SingletonHolder {
        private static final IntValueStore INSTANCE = new IntValueStore();
    }
}
