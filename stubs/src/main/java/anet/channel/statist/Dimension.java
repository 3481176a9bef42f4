/*
 * Stand-in for the maker's network client SDK's Dimension: marks a field of a statistics object as a dimension.
 */
package anet.channel.statist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Dimension {

    String name() default "";
}
