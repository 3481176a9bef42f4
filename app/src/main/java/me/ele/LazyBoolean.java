/*
 * Caches a boolean from a BooleanProvider on the first get, as Lazy does; provider exceptions come
 * out wrapped in RuntimeException.
 */
package me.ele;

public class LazyBoolean {
    private boolean value;
    private boolean computed = false;
    private final BooleanProvider provider;

    public interface BooleanProvider {
        public boolean get() throws Exception;
    }

    public LazyBoolean(BooleanProvider provider) {
        this.provider = provider;
    }

    public boolean get() {
        if (!computed) {
            // This is set before the provider runs, so after a failure later calls return false
            // without retrying.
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
