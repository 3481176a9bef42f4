/*
 * Enum of three client kinds, Unknown, Internal and External, which also carries a static IpChange
 * hook field and a dispatch method that always throws.
 */
package com.youku.antitheftchain.interfaces;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum AntiTheftChainClientType {
    Unknown, Internal, External,
    ;

    /**
     * Static, so a single hook reference is shared by all three constants; volatile makes a newly
     * set hook visible to other threads at once.
     */
    public static transient volatile IpChange $ipChange;

    // Instant-reload dispatch hook; no super methods are routed here, so every lookup fails.
    public static Object ipc$super(AntiTheftChainClientType type, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        // The message names the requested string, its hash code and this enum's class path.
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/youku/antitheftchain/interfaces/AntiTheftChainClientType"));
    }
}
