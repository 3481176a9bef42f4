/*
 * Warms up fastjson ahead of first use by loading and initializing its JSON and ParserConfig
 * classes through the context's class loader.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.JsonClBridge;

public class PreloadTask extends TraceHelper implements JsonClBridge {

    public PreloadTask(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Loads and initializes the fastjson JSON class ahead of use.
     */
    @Override
    public void preloadJson() {
        try {
            // Passing true runs static initializers now; only Exception is caught, so an Error
            // from a failing initializer still propagates.
            Class.forName(JSON.class.getName(), true, context.getClassLoader());
        } catch (Exception e) {
        }
    }

    @Override
    public void preloadParserConfig() {
        try {
          // Same pattern for ParserConfig; a ClassNotFoundException is silently ignored.
          Class.forName(ParserConfig.class.getName(), true, context.getClassLoader());
        } catch (Exception e) {
        }
    }

}
