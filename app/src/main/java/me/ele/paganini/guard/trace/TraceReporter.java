package me.ele.paganini.guard.trace;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

/**
 * Holds a single native entry point, a(), and implements no Collector2 contract.
 */
public class TraceReporter {

    // loads the protected native implementations of this class
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public TraceReporter() {
    }

    public native void a();
}
