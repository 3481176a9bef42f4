/*
 * Creates objects from a Class or a class name, and passes a PageContext2 to the constructor when
 * the class has one. Six known classes are built with direct new calls. Any other class is built
 * by reflection: first a public constructor taking PageContext2 is tried, then a public
 * no-argument one, and whichever works is cached in one of two static maps so later calls skip the
 * lookup. Each call with a non-null class opens one Trace section and closes it before returning.
 */
package me.ele.android.lmagex.utils;

import android.os.Trace;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.convert.model.CardPageParser;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.android.lmagex.render.impl.card.mistcard.MistCard;
import me.ele.android.lmagex.render.impl.card.tabcard.TabCard;
import me.ele.android.lmagex.repository.impl.MtopRepository;

/**
 * 创建类的实例：已知类型直接构造，其余通过反射构造并缓存构造器
 */
public class ReflectInstantiator {
    static private transient IpChange $ipChange;

    /**
     * Cache of public PageContext2 constructors, keyed by class. A ConcurrentHashMap lets callers
     * on different threads read and fill it without locking; a race only stores the same
     * constructor twice.
     */
    private static final Map<Class, Constructor> constructorsWithContext = new ConcurrentHashMap<>();
    /**
     * Cache of public no-argument constructors, filled only for classes whose PageContext2
     * constructor could not be used.
     */
    private static final Map<Class, Constructor> defaultConstructors = new ConcurrentHashMap<>();

    /**
     * Returns null when the name cannot be loaded. Because the cast to T is unchecked, a wrong T
     * only fails later, where the caller uses the result.
     */
    public static <T> T createInstanceByName(PageContext2 pageContext2,String className) {
        try {
            return (T) ReflectInstantiator.createInstance(pageContext2, Class.forName(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static <T> T createInstance(PageContext2 pageContext2,Class<T> cls) {
        if (cls == null) {
            return null;
        }
        Trace.beginSection("ReflexUtil#newInstance class = " + cls.getName());
        T instance = null;

        // These six classes skip reflection and are built with their no-argument constructors, so
        // pageContext2 is not given to them.
        if (cls == CardPageParser.class){
             instance = (T) new CardPageParser();
        }else if(cls == MistCard.class){
            instance = (T) new MistCard();
        }else if(cls == TabCard.class){
            instance =  (T)new TabCard();
        }else if(cls == LoadMoreListCard.class){
            instance =  (T)new LoadMoreListCard();
        }else if(cls == ContainerCard.class){
            instance =  (T)new ContainerCard();
        }else if(cls == MtopRepository.class){
            instance =  (T)new MtopRepository();
        }
        if (instance != null) {
            Trace.endSection();
            return instance;
        }

        // A cached context constructor is tried first. If its call throws, the exception is
        // printed and control falls through to the no-argument cache and then to a fresh lookup.
        Constructor constructor = constructorsWithContext.get(cls);
        if (constructor != null) {
            try {
                Object object = constructor.newInstance(pageContext2);
                Trace.endSection();
                return (T) object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Constructor emptyConstructor = defaultConstructors.get(cls);
        if (emptyConstructor != null) {
            try {
                Object object = emptyConstructor.newInstance();
                Trace.endSection();
                return (T) object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On a cache miss, getConstructor finds only public constructors. The constructor is
        // cached only after newInstance succeeds, so a class whose constructor throws is looked up
        // again on the next call.
        try {
            constructor = cls.getConstructor(PageContext2.class);
            T object = (T) constructor.newInstance(pageContext2);
            constructorsWithContext.put(cls, constructor);
            Trace.endSection();
            return object;

        } catch (Exception e) {
            // Any failure of the context attempt lands here, whether the constructor is missing or
            // it threw.
            try {
                Constructor emptyConstructorLocal = cls.getConstructor();
                T object = (T) emptyConstructorLocal.newInstance();
                defaultConstructors.put(cls, emptyConstructorLocal);
                return object;
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e2) {
                e2.printStackTrace();
            } finally {
                // This finally ends the Trace section on both the success and the failure path of
                // the fallback, so the section opened at entry ends exactly once.
                Trace.endSection();
            }
        }
        // Reached only when both reflective attempts have failed.
        return null;
    }
}
