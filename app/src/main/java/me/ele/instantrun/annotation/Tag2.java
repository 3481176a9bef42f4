package me.ele.instantrun.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * eg:
 * <pre>
 *     <code>
 *         @Tag2(value = "uid")
 *         void setUid(String uid);
 *     </code>
 * </pre>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Tag2 {

    // Tag text for the annotated method, as in the example above.
    String value();
}
