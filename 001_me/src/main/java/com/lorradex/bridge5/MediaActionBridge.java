/*
 * Adds media actions to FunctionRouter's routing. dispatch reads the action id under key
 * -99999987, handles 140111 and 170101 to 170103 itself, answers -99999986 with the value set, and
 * sends other ids to FunctionRouter.dispatch. The value set is the one FunctionRouter.getValues
 * returns, fetched once and cached in valueSet2 by the getValues override.
 */
package com.lorradex.bridge5;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.event4.ValueBundle;
import com.lorradex.event5.EventNotifier;
import com.lorradex.listener.FunctionHolder;
import com.lorradex.media.StreamWrapper;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = { 0, 1, 627, 257 })
public abstract class MediaActionBridge extends FunctionRouter {
    private static transient IpChange $ipChange;
    // This class's own cache, a field separate from the parent's; it stays null until getValues
    // first runs.
    public PluginValueSet valueSet2;

    @Override
    public PluginValueSet getValues() {
        if (AndroidInstantRuntime.support($ipChange, "206291")) {
            return (PluginValueSet) $ipChange.ipc$dispatch("206291",
                    new Object[] { this });
        }
        return this.valueSet2 != null ? this.valueSet2 : (this.valueSet2 = buildValues());
    }

    @Override
    public Object dispatch(final SparseArray<Object> sparseArray) {
        if (AndroidInstantRuntime.support($ipChange, "206301")) {
            return $ipChange.ipc$dispatch("206301",
                    new Object[] { this, sparseArray });
        }
        if (sparseArray == null) {
            return null;
        }
        final PluginValueSet build = ValueBundle.wrap(sparseArray).build();
        final int intValue = build.intValue(-99999987);
        build.objectValue(-99999985, Class.class);
        // Example: 170102 with a Bitmap in slot 0 and 2 in slot 1 calls showBitmap(bitmap, 2).
        // 170101 passes slot 0 as a boolean to setEnabled, and 170103 wraps the slot 0 Function in
        // an EventNotifier for handleStart. Each then returns null.
        if (intValue != -99999986) {
            if (intValue != 140111) {
                if (intValue != 170101) {
                    if (intValue == 170102) {
                        this.showBitmap(build.objectValue(0, Bitmap.class), build.intValue(1));
                    } else if (intValue != 170103) {
                        return super.dispatch((SparseArray) sparseArray);
                    } else {
                        this.handleStart(new EventNotifier(build.objectValue(0, Function.class)));
                    }
                } else {
                    this.setEnabled(build.booleanValue(0));
                }
            } else {
                // 140111 is also used by ViewActionBridge, but here slot 1 chooses the wrapper
                // around the slot 0 Function: 1 gives a StreamWrapper, any other value a
                // FunctionHolder.
                final Function functionValue = build.objectValue(0, Function.class);
                this.setFunctionHolder(build.intValue(1) == 1 ? new StreamWrapper(functionValue)
                        : new FunctionHolder(functionValue));
            }
            return null;
        }
        // getValues resolves to the override above, so this returns valueSet2's array.
        return getValues().sparseArray();
    }

    @Override
    public Object apply(final Object o) {
        return this.dispatch((SparseArray<Object>) o);
    }

    private PluginValueSet buildValues() {
        if (AndroidInstantRuntime.support($ipChange, "206297")) {
            return (PluginValueSet) $ipChange.ipc$dispatch("206297",
                    new Object[] { this });
        }
        // Must call the parent's method: this.getValues() would land back in the override, find
        // valueSet2 still null, and recurse without end.
        return super.getValues();
    }

    public abstract void showBitmap(final Bitmap bitmap, final int n);

    public abstract void handleStart(final EventNotifier uxEventNotifier);

    public abstract void setEnabled(final boolean b);
}
