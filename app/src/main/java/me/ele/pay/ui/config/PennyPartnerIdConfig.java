/*
 * Exposes one shared CachedOrangeConfig for a text key. The holder class creates it on first use,
 * refresh() hands it out, and partnerId is the value given to the superclass along with the key
 * and type.
 */
package me.ele.pay.ui.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orangeconfig.CachedOrangeConfig;

public class PennyPartnerIdConfig extends CachedOrangeConfig {
    private static transient IpChange $ipChange;
    private static final String configKey = "pay_android_penny_partner_id";
    private static final String configType = "text";
    private static final String partnerId = "111010";

    private static final class SingletonHolder {
        private final static PennyPartnerIdConfig INSTANCE = new PennyPartnerIdConfig();
    }

    public static PennyPartnerIdConfig refresh() {

        IpChange $ipChange = PennyPartnerIdConfig.$ipChange;
        // The call is handed to $ipChange only when AndroidInstantRuntime supports this id; in
        // every other case the holder's instance is returned.
        if (AndroidInstantRuntime.support($ipChange, "82646")) {
            return (PennyPartnerIdConfig) $ipChange.ipc$dispatch("82646", new Object[]{});
        }
        return SingletonHolder.INSTANCE;
    }

    public PennyPartnerIdConfig() {
        super(configKey, configType, partnerId);
    }

}
