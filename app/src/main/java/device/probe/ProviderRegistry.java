package device.probe;

/**
 * Holds the base of the value providers that the native side of the device probe asks by id.
 */
public final class ProviderRegistry {

    private ProviderRegistry() {
    }

    /**
     * One value source. doCall gets the caller's id, a name and an argument, and returns the
     * value, or null when it has none.
     */
    public abstract static class Provider {

        protected abstract Object doCall(long appId, String name, Object arg) throws Throwable;
    }
}
