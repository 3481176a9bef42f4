// Stand-in for the prefetch scheduler SDK's expression parser (com.taobao.android.tschedule.parser.ExprParser).
package com.taobao.android.tschedule.parser;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Resolves the "@source.name" values of a task's configuration: {@code @url.k} (a query parameter of the page),
 * {@code @intent.k} (an extra of the opening intent), {@code @login.f}, {@code @location.f} and {@code @edition.f}
 * (fields of the host's data, or keys of the location's extra map), and the literals {@code @true} / {@code @false}.
 */
public class ExprParser {
    private final ExprParserParams params;
    private final ExprParserDataProvider provider;

    public ExprParser(ExprParserParams params, ExprParserDataProvider provider) {
        this.params = params;
        this.provider = provider;
    }

    /** The expression that a configured string holds, or null when it holds none. */
    public static Object getExpr(String value) {
        if (value == null || !value.startsWith("@") || value.length() < 2) {
            return null;
        }
        return value.substring(1).trim();
    }

    /** The value of the expression, or null when it names nothing known. */
    public Object parse(Object expr) {
        if (!(expr instanceof String)) {
            return null;
        }
        String text = (String) expr;
        if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
            return Boolean.valueOf(text);
        }
        int dot = text.indexOf('.');
        if (dot <= 0 || dot == text.length() - 1) {
            return null;
        }
        String source = text.substring(0, dot);
        String name = text.substring(dot + 1);
        switch (source) {
            case "url":
                if (params == null || TextUtils.isEmpty(params.targetUrl)
                        || (params.queryBlackList != null && params.queryBlackList.contains(name))) {
                    return null;
                }
                return Uri.parse(params.targetUrl).getQueryParameter(name);
            case "intent":
                Bundle extras = params == null || params.intent == null ? null : params.intent.getExtras();
                return extras == null ? null : extras.get(name);
            case "login":
                return provider == null ? null : field(provider.getLoginInfo(), name);
            case "location":
                return provider == null ? null : field(provider.getLocation(), name);
            case "edition":
                return provider == null ? null : field(provider.getEdition(), name);
            default:
                return null;
        }
    }

    private static Object field(Object holder, String name) {
        if (holder == null) {
            return null;
        }
        for (Class<?> c = holder.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(holder);
            } catch (NoSuchFieldException e) {
                // try the super class
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        Object extra = null;
        try {
            Field f = holder.getClass().getDeclaredField("extra");
            f.setAccessible(true);
            extra = f.get(holder);
        } catch (Exception e) {
            // no extra map
        }
        return extra instanceof Map ? ((Map<?, ?>) extra).get(name) : null;
    }
}
