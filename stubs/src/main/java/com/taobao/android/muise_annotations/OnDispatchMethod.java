// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.OnDispatchMethod).
package com.taobao.android.muise_annotations;

/** A module method that the script side can call, and whether it runs on the UI thread. */
public @interface OnDispatchMethod {
    boolean uiThread() default true;
}
