package com.lorrezo.android.mist.api;

/**
 * Property handler
 */
public interface PropertyHandler {

    /**
     * Is post compute field.
     *
     * @param name field name
     * @return whether use post compute
     */
    boolean isPostCompute(String name);

    /**
     * @return post compute fields
     */
    String[] getPostComputeKeys();

    /**
     * Handle property.
     *
     * @param target target property host
     * @param name field name
     * @param value compute value
     * @return whether handled
     */
    boolean handle(PropertyHost target, String name, Object value);
}
