// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.MUSVariable).
package com.taobao.android.muise_annotations;

/** A parameter that the generated code fills from the instance (by name when given). */
public @interface MUSVariable {
    String name() default "";
}
