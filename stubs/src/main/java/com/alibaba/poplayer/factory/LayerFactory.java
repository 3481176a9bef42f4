/* Stand-in for the PopLayer SDK's layer view factory: keeps the view type used when a pop names none. */
package com.alibaba.poplayer.factory;

public class LayerFactory {
    public static final String TYPE_WEBVIEW = "webview";
    private static final LayerFactory INSTANCE = new LayerFactory();

    private volatile String defaultViewType = TYPE_WEBVIEW;

    public static LayerFactory instance() {
        return INSTANCE;
    }

    public String getDefaultViewType() {
        return defaultViewType;
    }

    public void setDefaultViewType(String type) {
        if (type != null && !type.isEmpty()) {
            defaultViewType = type;
        }
    }
}
