/*
 * Warms up fastjson by loading and statically initializing its JSON and ParserConfig classes
 * through the app's class loader, with one class per bridge callback.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.JsonClBridge;

public class FastJsonPreloadDelegate extends AggregationTracer implements JsonClBridge {

    public FastJsonPreloadDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void preloadJson() {
        try {
            // Passing true for initialize runs the class's static initializers now. Any Exception
            // is ignored rather than passed to the caller.
            Class.forName(JSON.class.getName(), true, context.getClassLoader());
        } catch (Exception e) {
        }
    }

    @Override
    public void preloadParserConfig() {
        try {
            Class.forName(ParserConfig.class.getName(), true, context.getClassLoader());
        } catch (Exception e) {
        }
    }
}
