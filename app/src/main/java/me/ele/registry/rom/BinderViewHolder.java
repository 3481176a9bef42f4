/*
 * Contract for per-manufacturer lookups of the installed system build name, with a shared fallback
 * instance that reports no name.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface BinderViewHolder {
    public static final BinderViewHolder UNKNOWN = new BinderViewHolder() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public String getRomName() {
            IpChange ipChange = $ipChange;
            // Returns null unless the runtime supports key 169096 and dispatches the call.
            return AndroidInstantRuntime.support(ipChange, "169096") ? (String) ipChange.ipc$dispatch("169096", new Object[]{this}) : null;
        }
    };

    String getRomName();
}
