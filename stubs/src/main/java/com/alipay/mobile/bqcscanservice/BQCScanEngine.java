// Stand-in for Alipay's mPaaS scan SDK (bqcscanservice): only the members that the program calls.
package com.alipay.mobile.bqcscanservice;

/**
 * Base of the engines that read codes from camera frames.
 */
public abstract class BQCScanEngine {

    /** Told of what an engine finds; the program's callbacks extend it. */
    public interface EngineCallback {
    }
}
