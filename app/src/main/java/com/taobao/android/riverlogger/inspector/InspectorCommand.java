/*
 * Holds one named inspector command that is bound either to a Java InspectorCommandHandler or to a
 * native handle, plus an optional scene and session filter. canHandle decides whether the command
 * applies to a request, and handle then passes the params on: as a JSON string to the native
 * agent, or to the Java handler along with a new InspectorCommandContext.
 */
package com.taobao.android.riverlogger.inspector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Set;

import org.json.JSONObject;

public class InspectorCommand {
    private static transient IpChange $ipChange;
    final String name;
    private final InspectorCommandHandler _handler;
    private final String _scene;
    private final String _sessionId;

    /**
     * Set to zero when a Java handler is given, and handle chooses its path by whether _handler is
     * null, not by this value.
     */
    private final long _nativeHandler;

    InspectorCommand(@NonNull InspectorCommandHandler handler, @NonNull String name, @Nullable String scene, @Nullable String sessionId) {
        _handler = handler;
        _nativeHandler = 0;
        this.name = name;
        _scene = scene;
        _sessionId = sessionId;
    }

    InspectorCommand(@NonNull Long nativeHandler, @NonNull String name, @Nullable String scene, @Nullable String sessionId) {
        _handler = null;
        _nativeHandler = nativeHandler;
        this.name = name;
        _scene = scene;
        _sessionId = sessionId;
    }

    boolean canHandle(@Nullable Set<String> scenes, @Nullable String sessionId) {
        IpChange ipChange_86074 = $ipChange;
        boolean isSupport_86074 = AndroidInstantRuntime.support(ipChange_86074, "86074");
        if (isSupport_86074) {
            return (boolean) ipChange_86074.ipc$dispatch("86074", new Object[]{this, scenes, sessionId});
        }

        // A command bound to a session matches only that exact session and ignores scenes.
        // Otherwise a null scene set, or a command with no scene, matches anything, so _scene "a"
        // with scenes {"b"} gives false.
        if (_sessionId != null) {
            return _sessionId.equals(sessionId);
        } else {
            return (scenes == null || _scene == null) || scenes.contains(_scene);
        }
    }

    void handle(int responseId, @Nullable String sessionId, @NonNull JSONObject params) {
        IpChange ipChange_86081 = $ipChange;
        boolean isSupport_86081 = AndroidInstantRuntime.support(ipChange_86081, "86081");
        // When AndroidInstantRuntime reports support for this id, the call goes through $ipChange
        // and the body below is skipped.
        if (isSupport_86081) {
            ipChange_86081.ipc$dispatch("86081", new Object[]{this, responseId, sessionId, params});
            return;
        }

        if (_handler == null) {
            InspectorNativeAgent.handleCommandNative(_nativeHandler, responseId, sessionId, params.toString());
        } else {
            InspectorCommandContext context = new InspectorCommandContext(name, responseId, sessionId, params);
            _handler.handle(params, context);
        }
    }
}
