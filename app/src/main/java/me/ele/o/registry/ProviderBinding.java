package me.ele.o.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static method that provides values for members annotated with the given annotation type.
 * Runtime retention keeps it readable by reflection on the method.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderBinding {
    Class provider();
}
