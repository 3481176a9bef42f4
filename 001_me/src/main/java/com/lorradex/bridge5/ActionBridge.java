/*
 * Turns requests packed into a SparseArray into calls on abstract members that a subclass
 * implements. Requests enter through apply and dispatch. These read an action id, run the matching
 * show or register method, or return either the page config or this bridge's value set, and they
 * pass any other id up to CallbackRouter.dispatch. createValues builds the value set once and
 * valueSet keeps it. The set holds four Suppliers, each reading one abstract getter. getValues,
 * dispatch, createValues and each Supplier's typed getter first offer the call to a runtime hook
 * held in a static $ipChange field.
 */
package com.lorradex.bridge5;

import android.app.Activity;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.event4.ValueBundle;
import com.lorradex.event7.EventReporter;
import com.lorradex.events.LifecycleEvents;
import com.lorradex.info.PageReporter;
import com.lorradex.loader.AdLoadCallback;
import com.lorradex.meta.VersionInfo;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

@VersionInfo(value = { 0, 1, 627, 233 })
public abstract class ActionBridge extends CallbackRouter {
    private static transient IpChange $ipChange;
    // Cache for the set from createValues; it is public, so setting it to null makes the next
    // getValues call build a new set.
    public PluginValueSet valueSet;

    public PluginValueSet getValues() {
        // When the runtime hook reports support for this method's key, the hook's result is
        // returned and the body below never runs.
        if (AndroidInstantRuntime.support($ipChange, "206220")) {
            return (PluginValueSet) $ipChange.ipc$dispatch("206220",
                    new Object[] { this });
        }
        // Built on first use and then reused, so callers share one set and one group of Suppliers
        // while the field stays non-null.
        return this.valueSet != null ? this.valueSet : (this.valueSet = createValues());
    }

    // Key -99999987 carries the action id; -99999986 asks for this bridge's own values.
    @Override
    public Object dispatch(final SparseArray<Object> sparseArray) {
        if (AndroidInstantRuntime.support($ipChange, "206225")) {
            return $ipChange.ipc$dispatch("206225",
                    new Object[] { this, sparseArray });
        }
        // A null request yields null and never reaches the parent router.
        if (sparseArray == null) {
            return null;
        }
        // The wrapper lets slots be read by key and type; slots 0, 1 and 2 carry the arguments of
        // the chosen action.
        PluginValueSet build = ValueBundle.wrap(sparseArray).build();
        final int intValue = build.intValue(-99999987);
        // Routing: -99999986 returns the value set's array, 130106 returns getConfig(), 130101 to
        // 130104 act and return null, and any other id goes to CallbackRouter.dispatch with the
        // incoming sparseArray. Example: id 130103 with an Activity in slot 0 calls
        // showActivity(activity) and returns null.
        if (intValue != -99999986) {
            if (intValue != 130106) {
                switch (intValue) {
                    default:
                        return super.dispatch(sparseArray);
                    case 130103:
                        showActivity(build.objectValue(0, Activity.class));
                        break;
                    case 130104:
                        showActivityWithData(build.objectValue(0, Activity.class), build.objectValue(1, Object.class),
                                build.objectValue(2, String.class));
                        break;
                    case 130101: {
                        // Slot 1 picks the wrapper around the slot 0 Function: 1 gives a
                        // LifecycleEvents, any other value an EventReporter; since both go to
                        // registerFunctionCallback, LifecycleEvents is an EventReporter.
                        final Function functionValue = build.objectValue(0, Function.class);
                        registerFunctionCallback(build.intValue(1) == 1 ? new LifecycleEvents(functionValue)
                                : new EventReporter(functionValue));
                        break;
                    }
                    case 130102:
                        // For 130102 the slot 0 Function reaches the subclass wrapped in an
                        // AdLoadCallback.
                        registerWrappedCallback(new AdLoadCallback(build.objectValue(0, Function.class)));
                        break;
                }
                return null;
            }
            return getConfig();
        }
        return getValues().sparseArray();
    }

    @Override
    public Object apply(final Object o) {
        // Any argument that is not a SparseArray throws ClassCastException at this cast; null
        // passes through to dispatch.
        return this.dispatch((SparseArray<Object>) o);
    }

    public abstract void registerFunctionCallback(final EventReporter omReporter);

    public abstract void registerWrappedCallback(final AdLoadCallback callback);

    public abstract void showActivityWithData(final Activity activity, final Object o, final String s);

    public abstract PageReporter getConfig();

    public abstract void showActivity(final Activity activity);

    // Maps keys 130001 to 130004 to Suppliers for getMode, getExtras, getRetryCount and
    // getTimeout. No getter is invoked in this method; each runs only when its Supplier's get() is
    // called.
    private PluginValueSet createValues() {
        if (AndroidInstantRuntime.support($ipChange, "206223")) {
            return (PluginValueSet) $ipChange.ipc$dispatch("206223",
                    new Object[] { this });
        }
        final ValueBundle create = ValueBundle.create();
        create.put(130001, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.mode();
            }

            public Integer mode() {
                if (AndroidInstantRuntime.support($ipChange, "206361")) {
                    return (Integer) $ipChange.ipc$dispatch("206361",
                            new Object[] { this });
                }
                return ActionBridge.this.getMode();
            }
        });
        create.put(130002, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.extras();
            }

            public Map<String, Object> extras() {
                if (AndroidInstantRuntime.support($ipChange, "206321")) {
                    return (Map<String, Object>) $ipChange.ipc$dispatch("206321",
                            new Object[] { this });
                }
                return ActionBridge.this.getExtras();
            }
        });
        create.put(130003, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.retryCount();
            }

            public Integer retryCount() {
                if (AndroidInstantRuntime.support($ipChange, "206352")) {
                    return (Integer) $ipChange.ipc$dispatch("206352",
                            new Object[] { this });
                }
                return ActionBridge.this.getRetryCount();
            }
        });
        create.put(130004, new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.timeout();
            }

            // getTimeout returns a long, boxed here to Long, while getMode and getRetryCount are
            // boxed to Integer.
            public Long timeout() {
                if (AndroidInstantRuntime.support($ipChange, "206309")) {
                    return (Long) $ipChange.ipc$dispatch("206309",
                            new Object[] { this });
                }
                return ActionBridge.this.getTimeout();
            }
        });
        return create.build();
    }

    public abstract int getMode();

    public abstract Map<String, Object> getExtras();

    public abstract int getRetryCount();

    public abstract long getTimeout();
}
