/*
 * Sets level to LogLevel2.Info.value for count, timing and trace events that have no level, then
 * passes the event on; other events are not touched.
 */
package me.ele.wp.apfanswers.filestore.interceptor;

import java.util.HashMap;

import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 对日志的 level 进行默认处理的拦截器
 */
public class DefaultLevelInterceptor implements Processor2 {
    @Override
    public Event2 intercept(Chain chain) {
        HashMap<String, Object> params = chain.getParams();

        // 只处理以下日志类型的 level
        if ("count".equals(chain.getName()) || "timing".equals(chain.getName()) || "trace".equals(chain.getName())) {
            // 如果未设置 level，则默认为 info
            if (params.get("level") == null) {
                // A key that is present with a null value also gets the default.
                params.put("level", LogLevel2.Info.value);
            }
        }

        return chain.proceed(chain.getName(), params);
    }
}
