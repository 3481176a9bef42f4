package me.ele.android.network.plugin.batch.segment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a {@link SegmentModel} as a JSON segment of a batch response.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD, ElementType.FIELD})
public @interface SegmentField {

    /**
     * JSON key of the segment.
     */
    String key();

    /**
     * Whether a failing segment yields a null model (or a {@link SegmentResponse} carrying only its code)
     * instead of an error.
     *
     * @return false by default
     */
    boolean tolerant() default false;

    // Defaults to false. The annotation is retained at runtime because the deserializer reads it
    // through reflection.
    boolean nullable() default false;
}
