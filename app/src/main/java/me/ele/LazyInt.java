/*
 * Caches an int from an IntProvider on the first get; provider exceptions are rethrown wrapped in
 * RuntimeException.
 */
package me.ele;

public class LazyInt {
    private int value;
    private boolean computed = false;
    private final IntProvider provider;

    public interface IntProvider {
        public int get() throws Exception;
    }

    public LazyInt(IntProvider provider) {
        this.provider = provider;
    }

    public int get() {
        if (!computed) {
            // After a first call that throws, later calls return 0 and never call the provider
            // again.
            computed = true;

            try {
                value = provider.get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return value;
    }
}
