/*
 * Gives count, timing and trace events a default Info level when level is absent or null, so later
 * filters see one; other event names pass through unchanged.
 */
package me.ele.wp.apfanswers.interceptor;

import java.util.HashMap;

import me.ele.wp.apfanswers.event.LogLevel2;

public class LevelInterceptor implements Interceptor2 {
    @Override
    public Event2 intercept(Chain chain) {
        HashMap<String, Object> params = chain.getParams();
        if ("count".equals(chain.getName()) || "timing".equals(chain.getName()) || "trace".equals(chain.getName())) {
            if (params.get("level") == null) {
                params.put("level", LogLevel2.Info.value);
            }
        }
        return chain.proceed(chain.getName(), params);
    }
}
