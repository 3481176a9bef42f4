package me.ele.netdoctor;

/**
 * Receives the hops of one TracePath trace, one call per hop, then onComplete once the trace ends.
 */
public interface TraceCallback {

    void onNext(String hop);

    void onComplete();
}
