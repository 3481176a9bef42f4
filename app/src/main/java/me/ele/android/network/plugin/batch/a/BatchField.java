package me.ele.android.network.plugin.batch.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a {@link BatchModel} as one segment of a batch response. Retained at runtime
 * because SegmentDeserializer reads it through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface BatchField {

    /**
     * Key of the segment in the batch response.
     */
    String value();

    /**
     * Whether a failing segment leaves the field null (or a SegmentResponse carrying only its code)
     * instead of failing the whole model.
     */
    boolean optional() default false;
}
