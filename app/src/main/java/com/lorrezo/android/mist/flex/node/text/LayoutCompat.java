/*
 * Builds StaticLayout through the constructor that takes a text-direction object and maxLines,
 * reached by reflection. The static block finds the direction type: the public class on API 18 and
 * up, or on older systems the class loaded by name with its constants read reflectively. convert
 * maps androidx direction constants to those platform objects. getConstructor caches reflective
 * constructors behind weak references. construct invokes one and returns null on the caught
 * failures, and createStatic chains all three.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.lorrezo.android.mist.util.KbdLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 兼容各版本的Layout处理
 *
 */
public class LayoutCompat {
    private static final String TAG = "LayoutCompat";
    private static final String TEXT_DIR_CLASS = "android.text.TextDirectionHeuristic";
    private static final String TEXT_DIRS_CLASS = "android.text.TextDirectionHeuristics";
    private static Class<?> TextDirClazz;
    /**
     * These direction fields are filled only below API 18; newer versions read
     * TextDirectionHeuristics directly in convert.
     */
    private static Object TextDir_LTR;
    private static Object TextDir_RTL;
    private static Object TextDir_FIRSTSTRONG_LTR;
    private static Object TextDir_FIRSTSTRONG_RTL;
    private static Object TextDir_ANYRTL_LTR;
    private static Object TextDir_LOCALE;
    /**
     * Keyed by a caller-chosen string, not by class and signature. Weak references let collection
     * clear an entry, and getConstructor then looks it up again.
     */
    private static Map<String, WeakReference<java.lang.reflect.Constructor>> Constructors;


    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            TextDirClazz = TextDirectionHeuristic.class;
        } else {
            try {
                ClassLoader classLoader = LayoutCompat.class.getClassLoader();
                // A failure is logged and the fields after it stay null; convert then returns null
                // for those directions.
                TextDirClazz = classLoader.loadClass(TEXT_DIR_CLASS);
                Class<?> TextDirsClazz = classLoader.loadClass(TEXT_DIRS_CLASS);
                TextDir_LTR = TextDirsClazz.getDeclaredField("LTR").get(null);
                TextDir_RTL = TextDirsClazz.getDeclaredField("RTL").get(null);
                TextDir_FIRSTSTRONG_LTR = TextDirsClazz.getDeclaredField("FIRSTSTRONG_LTR").get(null);
                TextDir_FIRSTSTRONG_RTL = TextDirsClazz.getDeclaredField("FIRSTSTRONG_RTL").get(null);
                TextDir_ANYRTL_LTR = TextDirsClazz.getDeclaredField("ANYRTL_LTR").get(null);
                TextDir_LOCALE = TextDirsClazz.getDeclaredField("LOCALE").get(null);
            } catch (ClassNotFoundException e) {
                KbdLog.e("LayoutCompatClassNotFoundException", e);
            } catch (IllegalAccessException e) {
                KbdLog.e("LayoutCompat IllegalAccessException", e);
            } catch (NoSuchFieldException e) {
                KbdLog.e("LayoutCompat NoSuchFieldException", e);
            }

        }
        // Created after both branches, so the cache exists whether or not reflection succeeded.
        LayoutCompat.Constructors = new ConcurrentHashMap<>();
    }

    /**
     * Compares by identity against the androidx singletons. A null or unmatched direction yields
     * null, which is passed on as the constructor's direction argument.
     */
    private static Object convert(TextDirectionHeuristicCompat direction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (direction == TextDirectionHeuristicsCompat.LTR) {
                return TextDirectionHeuristics.LTR;
            } else if (direction == TextDirectionHeuristicsCompat.RTL) {
                return TextDirectionHeuristics.RTL;
            } else if (direction == TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR) {
                return TextDirectionHeuristics.FIRSTSTRONG_LTR;
            } else if (direction == TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL) {
                return TextDirectionHeuristics.FIRSTSTRONG_RTL;
            } else if (direction == TextDirectionHeuristicsCompat.ANYRTL_LTR) {
                return TextDirectionHeuristics.ANYRTL_LTR;
            } else if (direction == TextDirectionHeuristicsCompat.LOCALE) {
                return TextDirectionHeuristics.LOCALE;
            }
        } else {
            if (direction == TextDirectionHeuristicsCompat.LTR) {
                return TextDir_LTR;
            } else if (direction == TextDirectionHeuristicsCompat.RTL) {
                return TextDir_RTL;
            } else if (direction == TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR) {
                return TextDir_FIRSTSTRONG_LTR;
            } else if (direction == TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL) {
                return TextDir_FIRSTSTRONG_RTL;
            } else if (direction == TextDirectionHeuristicsCompat.ANYRTL_LTR) {
                return TextDir_ANYRTL_LTR;
            } else if (direction == TextDirectionHeuristicsCompat.LOCALE) {
                return TextDir_LOCALE;
            }
        }
        return null;
    }

    /**
     * Synchronized on the class, so concurrent calls run one at a time. Arguments follow the
     * constructor's parameter order; for example, 0 and source.length() lay out the whole text.
     * Returns null when the constructor is not found or creation throws one of the exceptions
     * construct catches.
     */
    public synchronized static StaticLayout createStatic(final CharSequence source, final int bufstart, final int bufend,
                                                         final TextPaint paint,
                                                         final int outerWidth,
                                                         final Layout.Alignment align,
                                                         final TextDirectionHeuristicCompat textDir,
                                                         float spacingmult, float spacingadd,
                                                         boolean includepad,
                                                         TextUtils.TruncateAt ellipsize, int ellipsizedWidth, int maxLines) {
        // Thirteen parameter types, the seventh being the direction class found in the static
        // block; the cache key names this one signature.
        Constructor<StaticLayout> constructor = LayoutCompat.getConstructor("StaticLayout.<init>", StaticLayout.class,
                CharSequence.class, int.class, int.class, TextPaint.class, int.class, Layout.Alignment.class,
                TextDirClazz, float.class, float.class, boolean.class, TextUtils.TruncateAt.class, int.class
                , int.class);
        return LayoutCompat.construct(constructor, source, bufstart, bufend, paint, outerWidth, align, convert(textDir),
                spacingmult, spacingadd, includepad, ellipsize, ellipsizedWidth, maxLines);
    }

    /**
     * On a cache miss or cleared reference, the declared constructor is looked up and made
     * accessible so non-public ones can be called, then stored. NoSuchMethodException is logged,
     * nothing is cached, and null is returned, so the lookup is retried on every call.
     */
    public static <T> Constructor<T> getConstructor(String key, Class clazz, Class<?>... parameterTypes) {
        WeakReference<Constructor> constructorRef = LayoutCompat.Constructors.get(key);
        Constructor constructor = (constructorRef == null) ? null : constructorRef.get();
        if (constructor == null) {
            try {
                constructor = clazz.getDeclaredConstructor(parameterTypes);
                if (constructor != null) {
                    constructor.setAccessible(true);
                    Constructors.put(key, new WeakReference(constructor));
                }
            } catch (NoSuchMethodException e) {
                KbdLog.e("LayoutCompatgetConstructor NoSuchMethodException", e);
            }

        }
        return constructor;
    }

    /**
     * A null constructor gives null. Exceptions thrown inside the constructor arrive wrapped in
     * InvocationTargetException and are logged. An IllegalArgumentException from mismatched
     * arguments is not caught and reaches the caller.
     */
    public static <T> T construct(Constructor<T> constructor, Object... args) {
        if (constructor != null) {
            try {
                return constructor.newInstance(args);
            } catch (IllegalAccessException e) {
                KbdLog.e("LayoutCompatconstruct IllegalAccessException", e);
            } catch (InvocationTargetException e) {
                KbdLog.e("LayoutCompatconstruct InvocationTargetException", e);
            } catch (InstantiationException e) {
                KbdLog.e("LayoutCompatconstruct InstantiationException", e);
            }
        }
        return null;

    }
}
