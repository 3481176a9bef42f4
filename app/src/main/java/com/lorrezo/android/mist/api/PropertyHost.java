package com.lorrezo.android.mist.api;

/**
 * Property host
 */
public interface PropertyHost {

    /**
     * Get property.
     *
     * @param name property name
     * @param clazz property class
     * @return property value
     */
    <T> T getProperty(String name, Class<T> clazz);

    /**
     * Hold an attribute.
     *
     * @param name attribute name
     * @param value attribute value
     */
    void holdAttribute(String name, Object value);
}
