// Stand-in for fastjson's com.alibaba.fastjson.annotation.JSONType (the maker's JSON library).
package com.alibaba.fastjson.annotation;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Class-level settings: properties to leave out, and the type name written under typeKey
 * (default "@type") that picks one of the seeAlso subclasses when reading.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface JSONType {

    String[] ignores() default {};

    SerializerFeature[] serialzeFeatures() default {};

    String typeName() default "";

    String typeKey() default "";

    Class<?>[] seeAlso() default {};
}
