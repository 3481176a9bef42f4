package com.lorradex.template;

/**
 * Watches a render: each attribute that is applied, and the render's callback.
 */
public interface Monitor2 {

    void reset();

    boolean isEnabled();

    void setDataBinder(DataBinder dataBinder);

    void setRenderCallback(Callback2 callback);

    void onAttribute(String key, String value);
}
