/*
 * Stand-in for the maker's network client SDK's Monitor: names the module and monitor point of a statistics class.
 */
package anet.channel.statist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Monitor {

    String module();

    String monitorPoint();
}
