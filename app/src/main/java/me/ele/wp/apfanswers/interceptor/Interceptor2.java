/*
 * Each interceptor may edit the chain's params, then calls proceed to continue or returns null to
 * stop.
 */
package me.ele.wp.apfanswers.interceptor;

import java.util.HashMap;

public interface Interceptor2 {

    /**
     *日志拦截
     */
    Event2 intercept(Chain chain);

    interface Chain {
        String getName();

        HashMap<String, Object> getParams();

        Event2 proceed(String name, HashMap<String, Object> params);
    }
}
