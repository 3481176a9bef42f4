/*
 * Process-wide holder for a context, an app key, a private SharedPreferences file named
 * "DCDataCollector" with its editor, and a background Handler. The preferences, editor and handler
 * are each created on first request and cached in the single instance that instance() returns.
 * Callers must assign context before getSp() or getEditor() can return non-null, but handler()
 * needs no context. In each method, a non-null $ipChange receives the call with the method
 * signature and arguments, and its result is returned in place of the local logic.
 */
package com.ali.edgecomputing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProtoDBGlobal {
    public static transient volatile IpChange $ipChange;
    private Handler handler;
    public Context context;
    public String appKey;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    static {
        ReportUtil.addClassCallTime(-780451822);
    }

    public SharedPreferences getSp() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (SharedPreferences) ipChange.ipc$dispatch("getSp.()Landroid/content/SharedPreferences;", new Object[]{this});
        }
        // Once sp is cached it is returned even if context changes later; with no context and
        // nothing cached, the result is null.
        if (sp != null) {
            return sp;
        }
        if (context != null) {
            sp = context.getSharedPreferences("DCDataCollector", Context.MODE_PRIVATE);
        }
        return sp;
    }

    public SharedPreferences.Editor getEditor() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (SharedPreferences.Editor) ipChange.ipc$dispatch("getEditor.()Landroid/content/SharedPreferences$Editor;", new Object[]{this});
        }
        if (editor != null) {
            return editor;
        }
        // The editor is bound to a freshly fetched preferences object, and that object also
        // replaces any cached sp.
        if (context != null) {
            sp = context.getSharedPreferences("DCDataCollector", Context.MODE_PRIVATE);
            editor = sp.edit();
        }
        return editor;
    }

    //单例对象
    public static class Holder {
        public static transient volatile IpChange $ipChange;

        public static final ProtoDBGlobal INSTANCE;

        static {
            ReportUtil.addClassCallTime(683538078);
            // Built in the holder's static initializer, so the instance is created on first access
            // to Holder, and JVM class initialization makes that happen once.
            INSTANCE = new ProtoDBGlobal();
        }

        private Holder() {
        }
    }

    private ProtoDBGlobal() {
    }

    public static ProtoDBGlobal instance() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (ProtoDBGlobal) ipChange.ipc$dispatch("instance.()Lcom/ali/edgecomputing/ProtoDBGlobal;", new Object[0]) : Holder.INSTANCE;
    }

    public Handler handler() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Handler) ipChange.ipc$dispatch("handler.()Landroid/os/Handler;", new Object[]{this});
        }
        // The first call starts a HandlerThread and binds a TubeHandler to its looper, so messages
        // sent through this handler run on that thread rather than the caller's.
        if (handler == null) {
            HandlerThread thread = new HandlerThread("DCDataCollector");
            thread.start();
            handler = new TubeHandler(thread.getLooper());
        }
        return handler;
    }
}
