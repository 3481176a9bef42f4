package me.ele.wp.apfanswers.filestore.interceptor;

import java.util.HashMap;

/**
 * One step of the chain an event goes through before it is stored: it may change the event's
 * params, hand it on with chain.proceed, or drop it by returning null.
 */
public interface Processor2 {

    Event2 intercept(Chain chain);

    interface Chain {
        /** The event's type, e.g. "count" or "network". */
        String getName();

        HashMap<String, Object> getParams();

        Event2 proceed(String name, HashMap<String, Object> params);
    }
}
