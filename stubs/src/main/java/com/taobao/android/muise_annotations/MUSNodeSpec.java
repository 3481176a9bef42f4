// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.MUSNodeSpec).
package com.taobao.android.muise_annotations;

/** A native node type: how many instances are pooled, and whether pages may use it. */
public @interface MUSNodeSpec {
    int poolSize() default 0;

    boolean isPublic() default true;
}
