/*
 * Keeps a static table from factory interface classes to implementation classes, and getFactory
 * builds a fresh, widget-bound instance of the mapped class on each call. register must run for a
 * class before getFactory asks for it.
 */
package com.taobao.android.searchbaseframe.widget.factory;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.IWidget;

import java.util.HashMap;
import java.util.Map;

public class FactoryRegistry {
    private static final Map<Class<? extends IFactory>, Class<? extends IFactory>> sMap
            = new HashMap<>();

    public static void register(Class<? extends IFactory> factoryClass, Class<? extends IFactory> factoryImpClass) {
        sMap.put(factoryClass, factoryImpClass);
    }

    @NonNull
    public static <T extends IFactory> T getFactory(@NonNull Class<T> factoryClass, @NonNull IWidget page) {
        Class factoryImpl = sMap.get(factoryClass);
        if (factoryImpl == null) {
            throw new IllegalStateException("factory implement not set:" + factoryClass.getSimpleName());
        }
        try {
            // A new instance comes from the no-argument constructor each time. A reflection
            // failure, or an exception thrown by init, is wrapped in IllegalStateException.
            IFactory factory = (IFactory) factoryImpl.newInstance();
            factory.init(page);
            return (T) factory;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
