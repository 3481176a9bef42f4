// Stand-in for fastjson's com.alibaba.fastjson.annotation.JSONField (the maker's JSON library).
package com.alibaba.fastjson.annotation;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Renames, orders or hides one bean property (on a field, getter, setter or creator parameter). */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface JSONField {

    int ordinal() default 0;

    String name() default "";

    boolean serialize() default true;

    boolean deserialize() default true;

    SerializerFeature[] serialzeFeatures() default {};

    /** Further keys that are read into this property. */
    String[] alternateNames() default {};
}
