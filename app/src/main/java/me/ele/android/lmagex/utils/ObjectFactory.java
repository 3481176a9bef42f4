/*
 * Builds objects for the page framework from a class or a class name. createByName resolves the
 * name and passes the class to createInstance. createInstance constructs a fixed set of known
 * classes directly, then tries constructors remembered from earlier calls. Otherwise it looks up a
 * public constructor taking PageContext2 and falls back to a public no-argument one. Constructors
 * that worked are kept in two static concurrent maps shared by every caller, so later requests
 * skip the lookup. Failures it catches are printed, and the caller gets null.
 */
package me.ele.android.lmagex.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.parser.transformer.TransformerV1Parser;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncMistCard;
import me.ele.android.lmagex.render.impl.card.tabcard.TabCard;
import me.ele.android.lmagex.repository.impl.MtopRepository;

public class ObjectFactory {

    /**
     * Filled only after a constructor taking PageContext2 has produced an instance without
     * throwing.
     */
    private static final Map<Class, Constructor> ctorWithContextCache = new ConcurrentHashMap<>();

    /**
     * Consulted only after the context-constructor cache misses.
     */
    private static final Map<Class, Constructor> noArgCtorCache = new ConcurrentHashMap<>();

    /**
     * The unchecked cast means a class of the wrong type surfaces as a ClassCastException at the
     * call site. An unknown name gives null.
     */
    public static <T> T createByName(PageContext2 pageContext2, String clazzName) {
        try {
            Class clazz = Class.forName(clazzName);
            return (T) createInstance(pageContext2, clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T createInstance(PageContext2 pageContext2, Class<T> clazz) {
        // Checked before any map lookup because ConcurrentHashMap rejects null keys.
        if (clazz == null) {
            return null;
        }

        TraceUtil2.log("ReflexUtil#newInstance class = " + clazz.getName());

        /**
         * special case for new Instance
         * 对于定制化新建等情况
         */
        Object instance = null;
        // These classes are built with their no-argument constructors, skip reflection and never
        // receive pageContext2.
        if (clazz == TransformerV1Parser.class) {
            instance = new TransformerV1Parser();
        } else if (clazz == AsyncMistCard.class) {
            instance = new AsyncMistCard();
        } else if (clazz == TabCard.class) {
            instance = new TabCard();
        } else if (clazz == LoadMoreListCard.class) {
            instance = new LoadMoreListCard();
        } else if (clazz == ContainerCard.class) {
            instance = new ContainerCard();
        } else if (clazz == MtopRepository.class) {
            instance = new MtopRepository();
        }

        if (instance != null) {
            TraceUtil2.flush();
            return (T) instance;
        }

        Constructor ctor = ctorWithContextCache.get(clazz); // ctor 线程安全，可缓存
        if (ctor != null) {
            // If a cached constructor throws, control falls through to the next strategy instead
            // of returning.
            try {
                instance = ctor.newInstance(pageContext2);
                TraceUtil2.flush();
                return (T) instance;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ctor = noArgCtorCache.get(clazz); // ctor 线程安全，可缓存
        if (ctor != null) {
            try {
                instance = ctor.newInstance();
                TraceUtil2.flush();
                return (T) instance;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            // getConstructor sees public constructors only. A class without a public constructor
            // taking PageContext2 throws NoSuchMethodException here, which is printed before the
            // no-argument attempt.
            Constructor<T> ctor1 = clazz.getConstructor(PageContext2.class);
            instance = ctor1.newInstance(pageContext2);
            ctorWithContextCache.put(clazz, ctor1);
            TraceUtil2.flush();
            return (T) instance;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Constructor<T> ctor2 = clazz.getConstructor();
            instance = ctor2.newInstance();
            // Reached only when newInstance succeeded, so a constructor that throws is never
            // cached and is looked up again on the next call.
            noArgCtorCache.put(clazz, ctor2);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            // Flushes the trace even when this last attempt fails; instance is then still null and
            // is returned as such.
            TraceUtil2.flush();
        }

        return (T) instance;
    }
}
