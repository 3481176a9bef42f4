/*
 * Holds a named value of type T; the private constructor leaves the static of factory as the only
 * way to build one, and no setter is present.
 */
package com.taobao.tixel.dom.variable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ObjectVariable<T>
    extends Variable
{
    public static <T> ObjectVariable<T> of(@NonNull String name, @Nullable T value)
    {
        return new ObjectVariable<>(name, value);
    }

    private T value;

    private ObjectVariable(@Nullable String name, @NonNull T value) {
        super(name);
        this.value = value;
    }

    public T getValue()
    {
        return value;
    }
}
