// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.OnModuleDestroy).
package com.taobao.android.muise_annotations;

/** The method that runs when a module is destroyed. */
public @interface OnModuleDestroy {
}
