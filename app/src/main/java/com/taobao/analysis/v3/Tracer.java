/*
 * Provides one shared tracer for full trace v3. It decides at setup whether tracing is on, keeps
 * the module, scene and UT-name lists that span code checks, and builds Falco spans of several
 * kinds through an inner builder. Callers get the instance from getInstance and call init. If
 * tracing is on, init installs this tracer as FalcoGlobalTracer's delegate and registers a
 * SpanLogger. A span is made with buildSpan(module, scene), optional builder calls, then one start
 * method. Span contexts travel as string maps through injectContextToMap and extractMapToContext.
 */
package com.taobao.analysis.v3;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.util.ALog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.util.Switcher;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.opentracing.api.propagation.Format;
import com.taobao.opentracing.api.propagation.TextMapAdapter;
import com.taobao.opentracing.api.tag.Tag;
import com.taobao.opentracing.impl.OTSpan;
import com.taobao.opentracing.impl.OTTracer;
import com.taobao.tao.log.logger.SpanLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

public class Tracer extends OTTracer implements FalcoTracer {

    /**
     * Every method first reads this field. When AndroidInstantRuntime.support accepts it for the
     * method's id, the call goes to ipc$dispatch with this and the arguments, and that result is
     * returned instead of running the body below.
     */
    private static transient IpChange $ipChange;
    private static final boolean DEFAULT_V3_ENABLE = false;
    private static final String SP_KEY_V3_ENABLE = "fulltrace_v3_enable";
    private static final String TAG = "falco.Tracer";
    /**
     * Set only inside init, from the stored preference. updateFullTraceV3EnableConfig and
     * removeFullTraceV3EnableConfig change the stored value but never this field.
     */
    private boolean isFullTraceV3Enable = false;
    /**
     * Makes init run its body at most once per instance, even when several threads call it at the
     * same time, because compareAndSet lets only one caller move it from false to true.
     */
    private AtomicBoolean isInitialized = new AtomicBoolean(false);
    /**
     * Copy-on-write lists let the membership checks read without locking while setters append.
     * Nothing here removes entries, and duplicate entries are kept.
     */
    private CopyOnWriteArrayList<String> moduleWhiteList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> sceneWhiteList = new CopyOnWriteArrayList<>();
    /**
     * Holds names passed to disableUTReport; isAllowUTReport answers false for any name found
     * here.
     */
    private CopyOnWriteArrayList<String> disableUTList = new CopyOnWriteArrayList<>();

    static {
        // Records the loading of this class with ReportUtil.
        ReportUtil.addClassCallTime(-857866305);
        ReportUtil.addClassCallTime(80115896);
    }

    /**
     * Private so that Holder is the only place an instance is created.
     */
    private Tracer() {
    }

    public static Tracer getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114398")) {
            return (Tracer) ipChange.ipc$dispatch("114398", new Object[0]);
        }
        // Holder is loaded on the first call, so the shared instance is built lazily and then
        // returned to every caller.
        return Holder.INSTANCE;
    }

    /**
     * Only persists the flag, using apply, which writes to disk asynchronously. The value is read
     * solely by init's first run, so it takes effect only in a later process. Without a global
     * context, nothing is written.
     */
    public void updateFullTraceV3EnableConfig(boolean enable) {
        Context context;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114427")) {
            ipChange.ipc$dispatch("114427", new Object[]{this, Boolean.valueOf(enable)});
        } else if ((context = GlobalAppRuntimeInfo.getContext()) != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SP_KEY_V3_ENABLE, enable).apply();
        }
    }

    /**
     * With the key removed, the next process's init reads the default false, so only Switcher can
     * still turn tracing on.
     */
    public void removeFullTraceV3EnableConfig() {
        Context context;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114420")) {
            ipChange.ipc$dispatch("114420", new Object[]{this});
        } else if ((context = GlobalAppRuntimeInfo.getContext()) != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(SP_KEY_V3_ENABLE).apply();
        }
    }

    /**
     * Appends rather than replaces. Calling this twice with ["a"] leaves ["a","a"], which still
     * matches "a" in isInModuleWhiteList.
     */
    public void setModuleWhiteList(String jsonstr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114421")) {
            ipChange.ipc$dispatch("114421", new Object[]{this, jsonstr});
        } else {
            this.moduleWhiteList.addAll(parseString(jsonstr));
        }
    }

    public void setSceneWhiteList(String jsonstr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114424")) {
            ipChange.ipc$dispatch("114424", new Object[]{this, jsonstr});
        } else {
            this.sceneWhiteList.addAll(parseString(jsonstr));
        }
    }

    /**
     * Null or empty names are ignored, so the list never holds an empty entry from this path.
     */
    public void addModuleInWhiteList(String module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114373")) {
            ipChange.ipc$dispatch("114373", new Object[]{this, module});
        } else if (!TextUtils.isEmpty(module)) {
            this.moduleWhiteList.add(module);
        }
    }

    public void addSceneInWhiteList(String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114378")) {
            ipChange.ipc$dispatch("114378", new Object[]{this, scene});
        } else if (!TextUtils.isEmpty(scene)) {
            this.sceneWhiteList.add(scene);
        }
    }

    /**
     * Null or empty input, or an empty list, gives false. Otherwise the match is exact and
     * case-sensitive through String.equals.
     */
    public boolean isInSceneWhiteList(String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114414")) {
            return ((Boolean) ipChange.ipc$dispatch("114414", new Object[]{this, scene})).booleanValue();
        } else if (TextUtils.isEmpty(scene) || this.sceneWhiteList.size() <= 0) {
            return false;
        } else {
            return this.sceneWhiteList.contains(scene);
        }
    }

    /**
     * Same rules as isInSceneWhiteList, applied to the module list.
     */
    public boolean isInModuleWhiteList(String module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114412")) {
            return ((Boolean) ipChange.ipc$dispatch("114412", new Object[]{this, module})).booleanValue();
        } else if (TextUtils.isEmpty(module) || this.moduleWhiteList.size() <= 0) {
            return false;
        } else {
            return this.moduleWhiteList.contains(module);
        }
    }

    /**
     * Never returns null. For a null or empty string it returns an empty list. For ["a","","b"] it
     * returns [a, b]. If parsing throws partway, the error is logged and the entries collected
     * before the failure are returned.
     */
    private CopyOnWriteArrayList<String> parseString(String jsonstr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114417")) {
            return (CopyOnWriteArrayList) ipChange.ipc$dispatch("114417", new Object[]{this, jsonstr});
        }
        CopyOnWriteArrayList<String> list = new CopyOnWriteArrayList<>();
        if (TextUtils.isEmpty(jsonstr)) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonstr);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                String str = jsonArray.getString(i);
                // Skips empty elements so an empty string cannot be added to a whitelist.
                if (!str.isEmpty()) {
                    list.add(str);
                }
            }
        } catch (Exception e) {
            ALog.e(TAG, "parse failed", null, e, new Object[0]);
        }
        return list;
    }

    public void init() {
        Context context;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114402")) {
            ipChange.ipc$dispatch("114402", new Object[]{this});
        } else if (this.isInitialized.compareAndSet(false, true)) {
            if ((context = GlobalAppRuntimeInfo.getContext()) != null) {
                this.isFullTraceV3Enable = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SP_KEY_V3_ENABLE, false);
            }
            // Either the stored preference or Switcher.isLocalFullTraceV3Enable() returning true
            // is enough. When both are false, no delegate is set and no logger is registered.
            if (!this.isFullTraceV3Enable && !Switcher.isLocalFullTraceV3Enable()) {
                ALog.e(TAG, "full trace v3 close.", null);
                return;
            }
            // The delegate is set first, and then the logger is registered through
            // FalcoGlobalTracer.get(). A Throwable from that step is only logged and leaves the
            // delegate in place.
            FalcoGlobalTracer.setTracerDelegate(this);
            try {
                FalcoGlobalTracer.get().registerLogger(new SpanLogger());
            } catch (Throwable e) {
                ALog.e(TAG, "[registerLogger]error", null);
            }
        }
    }

    @Override
    public FalcoTracer.FalcoSpanBuilder buildSpan(String module, String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114383")) {
            return (FalcoTracer.FalcoSpanBuilder) ipChange.ipc$dispatch("114383", new Object[]{this, module, scene});
        }
        // Each call returns a new builder, so builders are not shared. The scene also becomes the
        // operation name given to the superclass builder.
        return new OTSpanBuilder(module, scene);
    }

    @Override
    public Map<String, String> injectContextToMap(SpanContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114403")) {
            return (Map) ipChange.ipc$dispatch("114403", new Object[]{this, context});
        }
        // A new map on every call. inject fills it through TextMapAdapter in TEXT_MAP format, and
        // extractMapToContext reads the same format back.
        Map<String, String> map = new HashMap<>();
        inject(context, Format.Builtin.TEXT_MAP, new TextMapAdapter(map));
        return map;
    }

    @Override
    public SpanContext extractMapToContext(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114393")) {
            return (SpanContext) ipChange.ipc$dispatch("114393", new Object[]{this, map});
        }
        // Uses TEXT_MAP, the format injectContextToMap writes, so a map produced there can be
        // turned back into a context here.
        return extract(Format.Builtin.TEXT_MAP, new TextMapAdapter(map));
    }

    @Override
    public void disableUTReport(String utName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114389")) {
            ipChange.ipc$dispatch("114389", new Object[]{this, utName});
        } else if (!TextUtils.isEmpty(utName)) {
            this.disableUTList.add(utName);
        }
    }

    /**
     * Null or empty names return false, which means not allowed. Any other name is allowed unless
     * it was passed to disableUTReport. For example, after disableUTReport("x"), "x" gives false
     * and "y" gives true.
     */
    boolean isAllowUTReport(String utName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114408")) {
            return ((Boolean) ipChange.ipc$dispatch("114408", new Object[]{this, utName})).booleanValue();
        } else if (TextUtils.isEmpty(utName)) {
            return false;
        } else {
            return !this.disableUTList.contains(utName);
        }
    }

    /**
     * A non-static inner class, so each start method can hand its owning tracer, Tracer.this, to
     * the span it creates.
     */
    public class OTSpanBuilder extends OTTracer.OTSpanBuilder implements FalcoTracer.FalcoSpanBuilder {
        private static transient IpChange $ipChange;
        /**
         * Kept here because the superclass constructor receives only the scene.
         */
        String module;
        String scene;

        static {
            ReportUtil.addClassCallTime(1803875751);
            ReportUtil.addClassCallTime(1626524672);
        }

        OTSpanBuilder(String module, String scene) {
            super(scene);
            this.scene = scene;
            this.module = module;
        }

        @Override
        public FalcoAbilitySpan startAbilitySpan() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114267")) {
                return (FalcoAbilitySpan) ipChange.ipc$dispatch("114267", new Object[]{this});
            }
            // The start time rule used by every start method: if withStartTimestamp was never
            // called or was given a value of zero or less, OTSpan.nowMicros() at the moment of
            // this call is used. Otherwise the supplied microseconds are used. For example,
            // withStartTimestamp(0) still yields the current time.
            return new AbilitySpanImpl(Tracer.this, this.scene, this.module, getStartTimeMicroseconds() <= 0 ? OTSpan.nowMicros() : getStartTimeMicroseconds(), getTags(), getReferences());
        }

        @Override
        public FalcoContainerSpan startContainerSpan() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114282")) {
                return (FalcoContainerSpan) ipChange.ipc$dispatch("114282", new Object[]{this});
            }
            // Same inputs and start time rule as startAbilitySpan, producing a container span.
            return new ContainerSpanImpl(Tracer.this, this.scene, this.module, getStartTimeMicroseconds() <= 0 ? OTSpan.nowMicros() : getStartTimeMicroseconds(), getTags(), getReferences());
        }

        @Override
        public FalcoBusinessSpan startBusinessSpan() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114276")) {
                return (FalcoBusinessSpan) ipChange.ipc$dispatch("114276", new Object[]{this});
            }
            // Same inputs and start time rule, producing a business span.
            return new BusinessSpanImpl(Tracer.this, this.scene, this.module, getStartTimeMicroseconds() <= 0 ? OTSpan.nowMicros() : getStartTimeMicroseconds(), getTags(), getReferences());
        }

        @Override
        public FalcoNetworkAbilitySpan startNetworkAbilitySpan() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114287")) {
                return (FalcoNetworkAbilitySpan) ipChange.ipc$dispatch("114287", new Object[]{this});
            }
            // Same inputs and start time rule, producing a network ability span.
            return new NetworkAbilitySpanImpl(Tracer.this, this.scene, this.module, getStartTimeMicroseconds() <= 0 ? OTSpan.nowMicros() : getStartTimeMicroseconds(), getTags(), getReferences());
        }

        @Override
        public FalcoTracer.FalcoSpanBuilder addReference(String referencedContextType, SpanContext referencedContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114225")) {
                return (FalcoTracer.FalcoSpanBuilder) ipChange.ipc$dispatch("114225", new Object[]{this, referencedContextType, referencedContext});
            }
            // The superclass returns its own builder type. The cast keeps chained calls on the
            // Falco interface, and it succeeds only if the superclass method returns this builder.
            return (FalcoTracer.FalcoSpanBuilder) super.addReference(referencedContextType, referencedContext);
        }

        @Override
        public FalcoTracer.FalcoSpanBuilder asChildOf(Span parent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114239")) {
                return (FalcoTracer.FalcoSpanBuilder) ipChange.ipc$dispatch("114239", new Object[]{this, parent});
            }
            // Adds the parent span as a reference through the superclass, then casts back for
            // chaining.
            return (FalcoTracer.FalcoSpanBuilder) super.asChildOf(parent);
        }

        @Override
        public FalcoTracer.FalcoSpanBuilder asChildOf(SpanContext parent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114254")) {
                return (FalcoTracer.FalcoSpanBuilder) ipChange.ipc$dispatch("114254", new Object[]{this, parent});
            }
            // Same as the Span overload, but takes the parent's SpanContext directly, such as one
            // from extractMapToContext.
            return (FalcoTracer.FalcoSpanBuilder) super.asChildOf(parent);
        }

        @Override
        public <T> FalcoTracer.FalcoSpanBuilder withTag(Tag<T> tag, T value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114303")) {
                return (FalcoTracer.FalcoSpanBuilder) ipChange.ipc$dispatch("114303", new Object[]{this, tag, value});
            }
            // Each withTag overload stores the tag through the superclass; getTags() later passes
            // the tags to the span being started.
            return (FalcoTracer.FalcoSpanBuilder) super.withTag(tag, value);
        }

        @Override
        public FalcoTracer.FalcoSpanBuilder withTag(String key, Number value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114309")) {
                return (FalcoTracer.FalcoSpanBuilder) ipChange.ipc$dispatch("114309", new Object[]{this, key, value});
            }
            return (FalcoTracer.FalcoSpanBuilder) super.withTag(key, value);
        }

        @Override
        public FalcoTracer.FalcoSpanBuilder withTag(String key, String value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114318")) {
                return (FalcoTracer.FalcoSpanBuilder) ipChange.ipc$dispatch("114318", new Object[]{this, key, value});
            }
            return (FalcoTracer.FalcoSpanBuilder) super.withTag(key, value);
        }

        @Override
        public FalcoTracer.FalcoSpanBuilder withTag(String key, boolean value) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114322")) {
                return (FalcoTracer.FalcoSpanBuilder) ipChange.ipc$dispatch("114322", new Object[]{this, key, Boolean.valueOf(value)});
            }
            // The boolean is boxed only for the dispatch path; the superclass receives the
            // primitive.
            return (FalcoTracer.FalcoSpanBuilder) super.withTag(key, value);
        }

        @Override
        public FalcoTracer.FalcoSpanBuilder withStartTimestamp(long startTimestampMicroseconds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114292")) {
                return (FalcoTracer.FalcoSpanBuilder) ipChange.ipc$dispatch("114292", new Object[]{this, Long.valueOf(startTimestampMicroseconds)});
            }
            // The value is in microseconds, like OTSpan.nowMicros(). Values of zero or less are
            // treated as unset by the start methods.
            return (FalcoTracer.FalcoSpanBuilder) super.withStartTimestamp(startTimestampMicroseconds);
        }

        @Override
        public FalcoSpan start() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114260")) {
                return (FalcoSpan) ipChange.ipc$dispatch("114260", new Object[]{this});
            }
            // The generic start path, building a FalcoSpanImpl with the same inputs and start time
            // rule as the specialised start methods.
            return new FalcoSpanImpl(Tracer.this, this.scene, this.module, getStartTimeMicroseconds() <= 0 ? OTSpan.nowMicros() : getStartTimeMicroseconds(), getTags(), getReferences(), "");
        }
    }

    /**
     * Holds the shared instance. The JVM initializes this class once, on first use by getInstance,
     * so exactly one Tracer is created.
     */
    private static class Holder {
        private static final Tracer INSTANCE;

        static {
            ReportUtil.addClassCallTime(784443985);
            // Runs during class initialization, after the ReportUtil call above.
            INSTANCE = new Tracer();
        }

        private Holder() {
        }
    }
}
