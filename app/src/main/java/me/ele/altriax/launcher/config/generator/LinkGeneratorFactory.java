/*
 * Supplies the launch-link DAG generators, each created by reflectively instantiating a fixed
 * implementation class with its no-argument constructor. Each getter checks the static $ipChange
 * hook with its own key and, when supported, returns whatever ipc$dispatch gives. Otherwise it
 * calls loadGenerator with the class name. Unlike the cold-start factory, loading here logs the
 * full class name, catches only Exception and reports nothing, so a failure silently becomes null.
 */
package me.ele.altriax.launcher.config.generator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.config.Generator;

import me.ele.altriax.launcher.common.AltriaXLog;

public class LinkGeneratorFactory {

    /**
     * Shared hook consulted by every method before running its own body.
     */
    private static transient IpChange $ipChange;

    // Instantiates the generator class by name; returns null if it cannot be created.
    public static Generator<String> loadGenerator(@NonNull Context context, @NonNull String className) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "183138")) {
            try {
                // ClassNotFoundException, InstantiationException, IllegalAccessException and a
                // failed cast all end in null; Errors such as NoClassDefFoundError or
                // ExceptionInInitializerError are not caught and reach the caller.
                Class<?> generatorClass = Class.forName(className);
                StringBuilder sb = new StringBuilder();
                sb.append("Generator ");
                sb.append(className);
                // Example: for getLinkH5Generator this logs "Generator
                // me.ele.altriax.launcher.config.impl.AltriaXLinkH5", and it is emitted before
                // instantiation, so it appears even when newInstance then fails.
                AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "DAG", null, sb.toString()));
                return (Generator) generatorClass.newInstance();
            } catch (Exception e) {
                return null;
            }
        } else {
            // Both arguments are passed to dispatch in declaration order; the context is otherwise
            // unused by this method.
            return (Generator) ipChange.ipc$dispatch("183138", new Object[]{context, className});
        }
    }

    public static Generator<String> getLinkHomeGenerator(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        // Same check-then-delegate pattern as the other getters, written as a ternary; each getter
        // uses a distinct key string.
        return AndroidInstantRuntime.support(ipChange, "183149") ? (Generator) ipChange.ipc$dispatch("183149", new Object[]{context}) : loadGenerator(context, "me.ele.altriax.launcher.config.impl.AltriaXLinkHome");
    }

    public static Generator<String> getLinkH5Generator(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "183146") ? (Generator) ipChange.ipc$dispatch("183146", new Object[]{context}) : loadGenerator(context, "me.ele.altriax.launcher.config.impl.AltriaXLinkH5");
    }

    public static Generator<String> getLinkLiveGenerator(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "183154") ? (Generator) ipChange.ipc$dispatch("183154", new Object[]{context}) : loadGenerator(context, "me.ele.altriax.launcher.config.impl.AltriaXLinkLive");
    }

    public static Generator<String> getLinkNormalGenerator(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "183164") ? (Generator) ipChange.ipc$dispatch("183164", new Object[]{context}) : loadGenerator(context, "me.ele.altriax.launcher.config.impl.AltriaXLinkNormal");
    }

    public static Generator<String> getLinkMiniAppGenerator(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "183160") ? (Generator) ipChange.ipc$dispatch("183160", new Object[]{context}) : loadGenerator(context, "me.ele.altriax.launcher.config.impl.AltriaXLinkMiniApp");
    }
}
