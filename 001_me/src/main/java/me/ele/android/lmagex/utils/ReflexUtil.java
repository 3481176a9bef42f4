/*
 * Creates instances of classes used by the page framework, looking them up by class or by fully
 * qualified name. A fixed set of known classes is built with `new` directly. Any other class is
 * built reflectively, first through a public constructor taking `PageContext2` and then through
 * the public no-arg one. Constructors that succeed are cached in two static maps, so later calls
 * skip the lookup. Failures are printed and yield null rather than an exception.
 */
package me.ele.android.lmagex.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncRefreshMistCard;
import me.ele.android.lmagex.repository.impl.MtopRepository;
import me.ele.android.lmagex.render.impl.card.tabcard.TabCard;
import me.ele.android.lmagex.transformer.TransformerV1DataProtocol;

public class ReflexUtil {

    /**
     * Public `PageContext2` constructors that produced an instance, keyed by class; filled only on
     * the reflective path below.
     */
    private static final Map<Class, Constructor> contextConstructors = new ConcurrentHashMap<>();
    /**
     * No-arg constructors cached only after the `PageContext2` constructor for that class threw or
     * was absent.
     */
    private static final Map<Class, Constructor> defaultConstructors = new ConcurrentHashMap<>();

    /**
     * @param className 希望实例化的类名
     */
    public static <T> T newInstanceByName(PageContext2 context, String className) {
        try {
            // The cast is unchecked, so a name resolving to a type other than `T` is not caught
            // here.
            Class<T> clazz = (Class<T>) Class.forName(className);
            return newInstance(context, clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T newInstance(PageContext2 context, Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        TraceUtil2.logInfo("ReflexUtil#newInstance class = " + clazz.getName());
        T t = null;
        //特殊处理
        if (clazz == TransformerV1DataProtocol.class) {
            t = (T) new TransformerV1DataProtocol();
        } else if (clazz == AsyncRefreshMistCard.class) {
            t = (T) new AsyncRefreshMistCard();
        } else if (clazz == TabCard.class) {
            t = (T) new TabCard();
        } else if (clazz == LoadMoreListCard.class) {
            t = (T) new LoadMoreListCard();
        } else if (clazz == ContainerCard.class) {
            t = (T) new ContainerCard();
        } else if (clazz == MtopRepository.class) {
            t = (T) new MtopRepository();
        }
        if (t != null) {
            TraceUtil2.flushLog();
            return t;
        }

        // A PageContext2 constructor is preferred over a no-arg one. If a cached constructor throws,
        // the next strategy is tried.
        Constructor ctor = contextConstructors.get(clazz);
        if (ctor != null) {
            try {
                t = (T) ctor.newInstance(context);
                TraceUtil2.flushLog();
                return t;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A class can sit in both maps: if its `PageContext2` constructor throws on the reflective
        // path, its no-arg one is cached too, yet the `PageContext2` constructor is still tried
        // first on each call.
        ctor = defaultConstructors.get(clazz);
        if (ctor != null) {
            try {
                t = (T) ctor.newInstance();
                TraceUtil2.flushLog();
                return t;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // `getConstructor` finds only public constructors whose single parameter type is
            // exactly `PageContext2`.
            ctor = clazz.getConstructor(PageContext2.class);
            t = (T) ctor.newInstance(context);
            contextConstructors.put(clazz, ctor);
            TraceUtil2.flushLog();
            return t;
        } catch (Exception e) {
            // Any failure of the PageContext2 constructor, including its absence, falls back to the
            // public no-arg one. If that also fails, null is returned.
            e.printStackTrace();
            try {
                ctor = clazz.getConstructor();
                t = (T) ctor.newInstance();
                defaultConstructors.put(clazz, ctor);
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e1) {
                e1.printStackTrace();
            } finally {
                TraceUtil2.flushLog();
            }
            // `t` is still null here when the no-arg path also failed.
            return t;
        }
    }
}
