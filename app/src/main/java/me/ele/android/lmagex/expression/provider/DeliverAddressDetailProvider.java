/*
 * Supplies an expression value: the referrer of the navigator's resolved back target, or an empty
 * string if none resolves.
 */
package me.ele.android.lmagex.expression.provider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.navigation.Navigator;
import me.ele.android.lmagex.expression.ValueProvider;

public class DeliverAddressDetailProvider implements ValueProvider {
    private static transient IpChange $ipChange;
    @Override
    public String getValue() {
        // If $ipChange supports this method id, the call is handed to it and the lookup below is
        // skipped.
        if (AndroidInstantRuntime.support($ipChange, "63556")) {
            return (String) $ipChange.ipc$dispatch("63556", new Object[]{this});
        }


        Navigator.Target2 backTarget2 = LMagexInitializer.getService(Navigator.class).resolveBackTarget(null);
        if (backTarget2 != null) {
            return backTarget2.getReferrer();
        }
        // Returns an empty string rather than null when no back target resolves.
        return "";

    }
}
