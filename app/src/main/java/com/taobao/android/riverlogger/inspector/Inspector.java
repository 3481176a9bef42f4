package com.taobao.android.riverlogger.inspector;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The inspector's registry: the agents' commands by method name, and the link to the remote
 * debugger. No debugger channel is connected in this build, so events and answers have nowhere
 * to go and are dropped, and connected() stays false.
 */
public class Inspector {

    private static final Map<String, InspectorCommandHandler> sHandlers = new ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<InspectorAgent> sAgents = new CopyOnWriteArrayList<>();

    /** Registers the agent's commands for the scene; a later handler of the same method wins. */
    public static void registerAgent(InspectorAgent agent, String scene) {
        if (agent == null) return;
        sAgents.addIfAbsent(agent);
        Map<String, InspectorCommandHandler> commands = agent.getCommands();
        if (commands != null) {
            sHandlers.putAll(commands);
        }
    }

    /** Removes the handler of the command's method. */
    static void unregisterCommand(InspectorCommand command) {
        if (command != null) sHandlers.remove(command.name);
    }

    public static boolean connected() {
        return false;
    }

    /** Runs the handler of the method; false when no agent handles it. */
    public static boolean handleCommand(String method, int responseId, String sessionId, JSONObject params) {
        InspectorCommandHandler handler = method == null ? null : sHandlers.get(method);
        if (handler == null) {
            return false;
        }
        handler.handle(params == null ? new JSONObject() : params, new InspectorCommandContext(method, responseId, sessionId, params));
        return true;
    }

    /** Sends the event (params as JSON text) to the debugger, to one session when given. */
    public static void emitEvent(String method, String paramsJson, String sessionId) {
    }

    /** Sends a command's answer (result, or error code and message) to the debugger. */
    static void sendResponse(int responseId, JSONObject result, int errorCode, String errorMessage) {
    }
}
