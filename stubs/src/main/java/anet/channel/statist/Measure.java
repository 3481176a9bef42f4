/*
 * Stand-in for the maker's network client SDK's Measure: marks a field of a statistics object as a measure.
 */
package anet.channel.statist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Measure {

    String name() default "";
}
