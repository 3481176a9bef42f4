/*
 * Source-retained type annotation listing classes; it is readable by annotation processors but is
 * gone before runtime reflection.
 */
package me.ele.o.registry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface TypeListAnnotation {

    Class<?>[] types() default {};

}
