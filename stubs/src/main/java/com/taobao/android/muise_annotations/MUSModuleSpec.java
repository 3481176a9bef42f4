// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.MUSModuleSpec).
package com.taobao.android.muise_annotations;

/** A module whose methods the script side can call, under its name. */
public @interface MUSModuleSpec {
    String name() default "";
}
