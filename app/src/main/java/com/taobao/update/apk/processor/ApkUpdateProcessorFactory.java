/*
 * Creates one Processor per class and caches it, and registerSpecialProcessor can swap in another
 * class for a requested one before the instance is made.
 */
package com.taobao.update.apk.processor;

import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.framework.Processor;

import java.util.HashMap;
import java.util.Map;

public class ApkUpdateProcessorFactory {

    private static Map<Class<? extends Processor>, Class<? extends Processor>> processorClazzMap = new HashMap<Class<? extends Processor>, Class<? extends Processor>>();
    private static Map<Class<? extends Processor>,Processor> instanceMap = new HashMap<Class<? extends Processor>,Processor>();

    /**
     * Register before the first getProcessor call for from, because a cached instance is returned
     * without checking substitutions; a later put replaces the earlier mapping.
     */
    public static void registerSpecialProcessor(Class<? extends Processor> from,Class<? extends Processor> to){
        processorClazzMap.put(from, to);
    }

    public static Processor<ApkUpdateContext> getProcessor(Class<? extends Processor> clazz) {
        try {
        	Processor processor = instanceMap.get(clazz);
        	if(processor != null){
        		return processor;
        	}
            Class<? extends Processor> specialClazz = processorClazzMap.get(clazz);
            if (specialClazz != null) {
                clazz = specialClazz;
            }
            // Needs an accessible no-arg constructor, and any failure in this method is rethrown
            // wrapped in RuntimeException.
            processor = clazz.newInstance();
            // The key is the class actually created, which after a substitution is the replacement
            // and not the requested class.
            instanceMap.put(clazz, processor);
            return processor;
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

}
