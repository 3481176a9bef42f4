/*
 * Stand-in for the security stack's STEE marker: it marks methods for a protecting build step and
 * changes nothing at run time.
 */
package cn.securitystack.stee;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface STEE {
}
