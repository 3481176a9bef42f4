package me.ele;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Sends this argument as one part of a multipart body, under the given name (a MultipartBody.Part names itself). */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Part {
    String value() default "";

    /** The same as {@link #value()}, under the element name some callers use. */
    String a() default "";
}
