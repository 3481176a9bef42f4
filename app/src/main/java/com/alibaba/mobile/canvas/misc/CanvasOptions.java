package com.alibaba.mobile.canvas.misc;

import java.util.Map;

/**
 * How a canvas is created: its ids, its size, whether it draws offscreen or on its own thread,
 * and the scene that asked for it.
 */
public class CanvasOptions {
    public String canvasId;
    public String canvasIdPrefix;
    public String canvasSessionId;
    public String traceId;
    public String renderScene;
    public String extraInfo;
    public boolean offscreen;
    public boolean asyncRender;
    public int canvasWidth;
    public int canvasHeight;

    /**
     * Reads the options from creation params: each under its own name, the session id under
     * "sessionId". Missing or unreadable values keep their defaults.
     */
    public static CanvasOptions fromMap(Map<String, Object> params) {
        CanvasOptions options = new CanvasOptions();
        if (params == null) {
            return options;
        }
        options.canvasId = stringOf(params.get("canvasId"));
        options.canvasIdPrefix = stringOf(params.get("canvasIdPrefix"));
        options.canvasSessionId = stringOf(params.get("sessionId"));
        options.traceId = stringOf(params.get("traceId"));
        options.renderScene = stringOf(params.get("renderScene"));
        options.extraInfo = stringOf(params.get("extraInfo"));
        options.offscreen = booleanOf(params.get("offscreen"));
        options.asyncRender = booleanOf(params.get("asyncRender"));
        options.canvasWidth = intOf(params.get("canvasWidth"));
        options.canvasHeight = intOf(params.get("canvasHeight"));
        return options;
    }

    private static String stringOf(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    private static boolean booleanOf(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value));
    }

    private static int intOf(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
