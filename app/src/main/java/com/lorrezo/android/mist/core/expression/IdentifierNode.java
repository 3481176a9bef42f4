/*
 * Resolves a single name from the expression context and serves as the base of path reads.
 * computeImpl returns the stored Value only when it holds a non-null object, otherwise Value.NULL.
 * eval gets or creates the named entry in a Map, and the static helpers resolve class names
 * through a cache.
 */
package com.lorrezo.android.mist.core.expression;

import android.text.TextUtils;
import android.util.Log;

import com.lorrezo.android.mist.TemplateReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IdentifierNode extends AbsExpressionNode implements PathEvaluator {
    String identifier;

    IdentifierNode(String name) {
        identifier = name;
    }

    @Override
    protected Value computeImpl(ExpressionContext ctx) {
        Value v = null;
        // Only keys present in the context are read; a present key holding a null object still
        // gives Value.NULL.
        if (ctx.containsKey(identifier)) {
            v = ctx.valueForKey(identifier);
        }

        // 取值为空时返回空 value，标识符为 mist 时上报异常
        if (v != null && v.value != null) {
            return v;
        } else {
            // A missing mist value is reported through the _mistitem_ value when that value is a
            // TemplateReporter.
            if (TextUtils.equals("mist", identifier)) {
                Value tValue = ctx.valueForKey("_mistitem_");
                if (tValue instanceof TemplateReporter) {
                    Map<String, String> ext = new HashMap<>();
                    ext.put("err_name", "acc_internal_id_fail");
                    ((TemplateReporter) tValue).report("mist_runtime_error", "mist_exp_err", ext, identifier);
                }
            }

            return Value.NULL;
        }
    }

    @Override
    protected String getName() {
        return "Exp#Identifier#compute";
    }

    @Override
    public String toString() {
        return identifier;
    }

    /**
     * Shared across threads. Entries are never removed, and failed lookups are not cached because
     * the exception skips the put.
     */
    private static final Map<String, Class> classNameCache = new ConcurrentHashMap<>();

    /**
     * Variant that swallows errors: it logs and returns null when neither lookup succeeds.
     */
    public static Class classForName(String className) {
        try {
            return classForNameThrow(className);
        } catch (Throwable ex) {
            ExpressionContext.getLogger().log(Log.ERROR, "error occur while load class.", ex);
        }

        return null;
    }

    public static Class classForNameThrow(String className) throws ClassNotFoundException {
        Class clazz = null;

        // A bare name is retried under java.lang, e.g. String resolves to java.lang.String and is
        // cached under the key String.
        if ((clazz = classNameCache.get(className)) == null) {
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                clazz = Class.forName("java.lang." + className);
            }

            classNameCache.put(className, clazz);
        }

        return clazz;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IdentifierNode) {
            IdentifierNode node = (IdentifierNode) obj;
            if (identifier != null) {
                return identifier.equals(node.identifier);
            }
        }
        return super.equals(obj);
    }

    @Override
    public Object eval(ExpressionContext ctx, Object context, PathInitializer via) {
        // Non-Map contexts give null. A Map without the name gets via.prepare(ctx) stored and
        // returned, which lets assignments build nested paths.
        if (context instanceof Map) {
            Map map = (Map) context;
            Object v = map.get(identifier);
            if (v == null) {
                map.put(identifier, v = via.prepare(ctx));
            }
            return v;
        } else {
            return null;
        }
    }

}
