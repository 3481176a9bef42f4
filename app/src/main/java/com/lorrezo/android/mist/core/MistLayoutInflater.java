/*
 * Turns compiled binary layout XML, given as bytes or as Base64 text, into Android views. The byte
 * path builds an XmlResourceParser through the hidden android.content.res.XmlBlock class, reached
 * by reflection. It then inflates with the platform LayoutInflater while the base context's
 * mResources field briefly points at a MistInflateResources wrapper, so an id with no entry name
 * yields a placeholder instead of an exception. Every inflate overload ends in the byte[] version,
 * logs timing on success and reports failures through MonitorUtils where a name is known.
 * Instances are shared per context hash through a small LRU cache of weak references, and the
 * reflected members are static.
 */
package com.lorrezo.android.mist.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LruCache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.internal.MonitorUtils;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import p.r.o.x.y.PrivacyApi;

public class MistLayoutInflater {
    private static transient IpChange $ipChange;
    /**
     * Keyed by context.hashCode() with room for 8 entries. The values are weak, so an inflater
     * that nothing else references can be collected and is rebuilt on the next from().
     */
    private static LruCache<Integer, WeakReference<MistLayoutInflater>> mInfalterCache = new LruCache<>(8);
    private static Constructor<?> xmlBlockConstructor;
    /**
     * Caches the reflected mResources field per concrete context class, so getDeclaredField and
     * setAccessible run once per class.
     */
    static HashMap<Class, Field> sClassFieldHashMap = new HashMap<>();
    private static Method newParserMethod;
    private Context mContext;

    /**
     * Shares the original's assets, display metrics and configuration, and overrides only
     * getResourceEntryName.
     */
    public static class MistInflateResources extends Resources {
        private static transient IpChange $ipChange;
        Resources origin;

        public MistInflateResources(Resources resources) {
            super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
            this.origin = resources;
        }

        @Override
        public String getResourceEntryName(int resId) throws NotFoundException {
            if (AndroidInstantRuntime.support($ipChange, "81908")) {
                return (String) $ipChange.ipc$dispatch("81908", new Object[]{this, Integer.valueOf(resId)});
            }
            // An id with no entry, for example 0x7f0a0001 in a layout built for another package,
            // logs and returns unknown_resource_name instead of throwing.
            try {
                return super.getResourceEntryName(resId);
            } catch (Throwable t) {
                KbdLog.d("MistInflateResources >> the resourceId 0x" + Integer.toHexString(resId) + " is not exist.");
                return "unknown_resource_name";
            }
        }
    }

    public static MistLayoutInflater from(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "81983")) {
            return (MistLayoutInflater) $ipChange.ipc$dispatch("81983", new Object[]{context});
        }
        // Contexts with equal hash codes share one inflater, which keeps the context that first
        // created it.
        int key = context.hashCode();
        MistLayoutInflater finalInflater = null;
        WeakReference<MistLayoutInflater> reference = mInfalterCache.get(Integer.valueOf(key));
        if (reference != null) {
            finalInflater = reference.get();
        } else {
            mInfalterCache.remove(Integer.valueOf(key));
        }
        // A missing entry and a cleared weak reference both reach this branch. put replaces any
        // stale entry for the key, and the cache evicts its least recent entry beyond 8.
        if (finalInflater == null) {
            finalInflater = new MistLayoutInflater(context);
            mInfalterCache.put(Integer.valueOf(key), new WeakReference<>(finalInflater));
            KbdLog.d("MistLayoutInflater.createInflater, mInfalterCache.size: " + mInfalterCache.size());
        }
        return finalInflater;
    }

    private static void initReflect() {
        if (AndroidInstantRuntime.support($ipChange, "81992")) {
            $ipChange.ipc$dispatch("81992", new Object[0]);
            return;
        }
        // If the class or its byte[] constructor cannot be found, xmlBlockConstructor stays null
        // and createXmlResourceParser returns null.
        try {
            Class<?> xmlBlock = Class.forName("android.content.res.XmlBlock");
            xmlBlockConstructor = xmlBlock.getConstructor(new Class[]{byte[].class});
            newParserMethod = xmlBlock.getMethod("newParser", new Class[0]);
        } catch (Exception e) {
            KbdLog.e("android.content.res.XmlBlock reflect", e);
        }
    }

    MistLayoutInflater(Context context) {
        this.mContext = context;
        // Each new instance repeats the lookup and overwrites the shared static fields.
        initReflect();
    }

    public View inflate(TemplateModel templateModel, ViewGroup root) {
        if (AndroidInstantRuntime.support($ipChange, "81984")) {
            return (View) $ipChange.ipc$dispatch("81984", new Object[]{this, templateModel, root});
        }
        return inflate(templateModel, root, false);
    }

    public View inflate(TemplateModel template, ViewGroup root, boolean attachToRoot) {
        if (AndroidInstantRuntime.support($ipChange, "81985")) {
            return (View) $ipChange.ipc$dispatch("81985", new Object[]{this, template, root, Boolean.valueOf(attachToRoot)});
        }
        View rootView = null;
        if (!(template == null || template.getImplement() == null)) {
            long time = SystemClock.elapsedRealtime();
            // The cast expects a TemplateModelImpl implementation. Null layout bytes give a null
            // parser, which leads to a null view and a failed-render report.
            byte[] layoutBytes = ((TemplateModelImpl) template.getImplement()).getLayoutBytes();
            try {
                // Any throwable is logged and leaves rootView null, so failure always reaches the
                // monitor branch below.
                rootView = inflate(layoutBytes, root, attachToRoot);
            } catch (Throwable t) {
                KbdLog.e("error occur while inflate:" + template.getName(), t);
            }
            if (rootView != null) {
                long time2 = SystemClock.elapsedRealtime();
                KbdLog.i(template.getName() + " inflate(1) view used time: " + (time2 - time) + "ms");
            } else {
                MonitorUtils.failedDynamicRender(template.getName(), ((TemplateModelImpl) template.getImplement()).obtainMonitorParams(), "Mist Inflater XmlBlock Error.");
            }
        }
        return rootView;
    }

    public View inflate(String base64Layout, ViewGroup root, boolean attachToRoot) {
        if (AndroidInstantRuntime.support($ipChange, "81986")) {
            return (View) $ipChange.ipc$dispatch("81986", new Object[]{this, base64Layout, root, Boolean.valueOf(attachToRoot)});
        }
        return inflate(base64Layout, root, attachToRoot, "unknown");
    }

    public View inflate(String base64Layout, ViewGroup root, boolean attachToRoot, String logInfo) {
        if (AndroidInstantRuntime.support($ipChange, "81987")) {
            return (View) $ipChange.ipc$dispatch("81987", new Object[]{this, base64Layout, root, Boolean.valueOf(attachToRoot), logInfo});
        }
        long time = SystemClock.elapsedRealtime();
        View rootView = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, which is logged separately from
            // other inflate errors.
            rootView = inflate(Base64.decode(base64Layout, 0), root, attachToRoot);
        } catch (IllegalArgumentException e) {
            KbdLog.e("getXmlStream() bad base-64", e);
        } catch (Throwable t) {
            KbdLog.e("error occur while inflate:" + logInfo, t);
        }
        if (rootView != null) {
            long time2 = SystemClock.elapsedRealtime();
            KbdLog.i(logInfo + " inflate(2) view used time: " + (time2 - time) + "ms");
        } else if (!TextUtils.isEmpty(logInfo)) {
            MonitorUtils.failedDynamicRender(logInfo, null, "Mist Inflater XmlBlock Error. sub template");
        }
        return rootView;
    }

    public View inflate(byte[] layoutBytes, ViewGroup root, boolean attachToRoot) {
        if (AndroidInstantRuntime.support($ipChange, "81991")) {
            return (View) $ipChange.ipc$dispatch("81991", new Object[]{this, layoutBytes, root, Boolean.valueOf(attachToRoot)});
        }
        // Null bytes or an unavailable XmlBlock give no parser, and the method returns null
        // without touching any resources.
        XmlResourceParser xmlResourceParser = createXmlResourceParser(layoutBytes);
        if (xmlResourceParser != null) {
            Resources originRes = this.mContext.getResources();
            try {
                // Temporarily swap the base context's resources so unknown resource ids do not abort inflation
                Field field = null;
                // Unwraps a ContextThemeWrapper such as an Activity, then a ContextWrapper, then
                // one more level if that base is a QuinoxContext, to reach the object whose
                // mResources is swapped.
                Context baseContext = this.mContext;
                if (baseContext instanceof ContextThemeWrapper) {
                    baseContext = ((ContextThemeWrapper) baseContext).getBaseContext();
                }
                if (baseContext instanceof ContextWrapper) {
                    baseContext = ((ContextWrapper) baseContext).getBaseContext();
                }
                if (baseContext.getClass().getName().equals("com.alipay.mobile.quinox.activity.QuinoxContext") && (baseContext instanceof ContextWrapper)) {
                    baseContext = ((ContextWrapper) baseContext).getBaseContext();
                }
                Class<?> contextClz = baseContext.getClass();
                // getDeclaredField only sees fields declared on that exact class. A class that
                // inherits mResources throws NoSuchFieldException, which leads to the plain
                // inflate in the outer catch.
                if (sClassFieldHashMap.containsKey(contextClz)) {
                    field = sClassFieldHashMap.get(contextClz);
                } else {
                    Field resourceField = contextClz.getDeclaredField("mResources");
                    resourceField.setAccessible(true);
                    sClassFieldHashMap.put(contextClz, resourceField);
                    field = resourceField;
                }
                // While this is set, anything that reads this context's resources gets the
                // wrapper, including code outside this inflater.
                field.set(baseContext, new MistInflateResources(originRes));
                try {
                    View fromMethod = LayoutInflater.from(this.mContext).inflate(xmlResourceParser, root, attachToRoot);
                    // The original Resources is restored on success, and also when inflation
                    // throws, before the error is rethrown to the outer handler.
                    field.set(baseContext, originRes);
                    return fromMethod;
                } catch (Throwable th) {
                    field.set(baseContext, originRes);
                    throw th;
                }
            } catch (Throwable t2) {
                // Any failure, in the reflection or in the wrapped inflate, leads to one more
                // attempt with the original resources. An Exception from that attempt returns
                // null.
                KbdLog.e("error occur while replace resource.", t2);
                try {
                    return LayoutInflater.from(this.mContext).inflate(xmlResourceParser, root, attachToRoot);
                } catch (Exception e) {
                    KbdLog.e("error occur while inflate layout.", e);
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    public static XmlResourceParser createXmlResourceParser(byte[] dataBytes) {
        if (AndroidInstantRuntime.support($ipChange, "81981")) {
            return (XmlResourceParser) $ipChange.ipc$dispatch("81981", new Object[]{dataBytes});
        }
        // Retries the lookup lazily when no instance has run it yet or the earlier attempt failed.
        if (xmlBlockConstructor == null) {
            initReflect();
        }
        if (xmlBlockConstructor == null || dataBytes == null) {
            return null;
        }
        try {
            // Builds a parser over compiled binary XML through the hidden XmlBlock class
            xmlBlockConstructor.setAccessible(true);
            // A new XmlBlock is built over dataBytes, and its newParser is called through
            // PrivacyApi.invoke. Any exception here is logged and gives null.
            return (XmlResourceParser) PrivacyApi.invoke(newParserMethod, xmlBlockConstructor.newInstance(new Object[]{dataBytes}));
        } catch (Exception e) {
            KbdLog.e("inflate(), File Parser Error", e);
            return null;
        }
    }
}
