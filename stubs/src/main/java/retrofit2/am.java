// Stand-in for retrofit2.am, the maker's batch key annotation: names the key under which a request
// of a Batch service, and the field of the batch result that receives its answer, are joined.
package retrofit2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface am {

    /** The batch key. */
    String a();

    boolean b() default false;
}
