package com.lorradex.binding;

/**
 * Turns the text of a bound value into a value of the field's type.
 */
public interface TypeConverter {

    Object convert(Class type, String value);
}
