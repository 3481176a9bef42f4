/*
 * Deprecated static facade over ComputeCallbackRegistry that registers and unregisters compute
 * callbacks keyed by a Scheme's string value, so HYPERION registers under "Hyperion".
 */
package me.ele.warlock.walle;

import me.ele.android.lwalle.ComputeCallbackRegistry;

@Deprecated
public class ELMComputer {
    @Deprecated
    public static void addCallback(Scheme id, Callback callback) {
        ComputeCallbackRegistry.getInstance().register(id.toString(), callback);
    }

    @Deprecated
    public static void removeCallback(Scheme id, Callback callback) {
        ComputeCallbackRegistry.getInstance().unregister(id.toString(), callback);
    }

    private ELMComputer() {
    }

    public interface Callback extends ComputeCallbackRegistry.ComputeCallback {
    }

    /**
     * toString returns the registry key, so a callback must be removed with the same Scheme it was
     * added with.
     */
    public enum Scheme {
        HYPERION("Hyperion"),
        GLOBAL_TRIGGER("global_trigger"),
        PRELOAD_BILL_PAGE("ElemePreloadBillPage"),
        ;

        private String value;

        Scheme(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
