/*
 * Reads a type argument by reflection from the first interface a class directly implements, for
 * example index 1 of a class implementing Foo<String, Integer> gives Integer.class.
 */
package me.ele.component2;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection utils on Java generic types.
 */
public class GenericTypes {
    private static transient /* synthetic */ IpChange $ipChange;

    private GenericTypes() {
    }

    @Nullable
    static Class<?> getTypeArgument(Class<?> genericClass, int bindingIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167409")) {
            return (Class<?>) ipChange.ipc$dispatch("167409", new Object[]{genericClass, bindingIndex});
        }

        // Throws ClassCastException if the first interface is not parameterized, and
        // ArrayIndexOutOfBoundsException if the class implements no interface.
        ParameterizedType componentBuilderType = (ParameterizedType) genericClass.getGenericInterfaces()[0];
        Type type = componentBuilderType.getActualTypeArguments()[bindingIndex];

        // Wildcards, type variables or nested generic arguments are not Class instances, so this
        // cast throws for them.
        return (Class<?>) type;
    }
}
