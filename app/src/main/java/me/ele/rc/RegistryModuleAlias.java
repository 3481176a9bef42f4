package me.ele.rc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an annotation as a shorter form of {@link RegistryModule}: a class carrying it is
 * registered in the given module under the value of the annotation's keyAttribute.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface RegistryModuleAlias {

    String module();

    /** The name of the annotation's element that holds the key, e.g. "value". */
    String keyAttribute();
}
